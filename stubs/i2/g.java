// Stand-in for a shrunk provider marker (i2.g), implemented by WebBridgeHandler. Its get() is
// declared once, on u1.b_2, so that WebBridgeHandler.get overrides exactly one method.
package i2;

public interface g {
}
