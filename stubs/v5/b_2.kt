// Stand-in for kotlinx.coroutines' Flow (shrunk name v5.b_2), implemented by WebBridgeHandler: only the members the first commit's unreached fragments call, with plain bodies.
package v5

interface b_2 {
    suspend fun j(collector: c_2)
}
