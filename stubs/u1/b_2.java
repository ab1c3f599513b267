// Stand-in for datatransport's dagger Factory/Provider (shrunk name u1.b_2), implemented by WebBridgeHandler: only the members the first commit's unreached fragments call, with plain bodies.
package u1;

public interface b_2 {
    Object get();
}
