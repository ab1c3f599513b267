// Stand-in for kotlinx.coroutines' SafeCollector (shrunk name w5.i_2): only the members the first commit's unreached fragments call, with plain bodies.
package w5;

import kotlin.coroutines.CoroutineContext;

public class i_2 extends v5.c_2 {
    public i_2(v5.c_2 collector, CoroutineContext context) {
    }

    public void n() {
    }
}
