// Stand-in for Play services' RemoteCall (shrunk name g3.a_2), implemented by WebBridgeHandler: only the members the first commit's unreached fragments call, with plain bodies.
package g3;

public interface a_2 {
    void accept(Object client, Object completion);
}
