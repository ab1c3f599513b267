// Stand-in for AppCompat's MenuBuilder.ItemInvoker (shrunk name j.l_2): only the members the first commit's unreached fragments call, with plain bodies.
package j;

public class l_2 {
    public boolean c(o_2 item) {
        return false;
    }
}
