// Stand-in for kotlinx.coroutines' FlowCollector (shrunk name v5.c_2): only the members the first commit's unreached fragments call, with plain bodies.
package v5;

public class c_2 {
}
