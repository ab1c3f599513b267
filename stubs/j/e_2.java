// Stand-in for AppCompat's CascadingMenuPopup hover step (shrunk name j.e_2): only the members the first commit's unreached fragments call, with plain bodies.
package j;

public class e_2 implements Runnable {
    public e_2(Object listener, f_2 nextInfo, o_2 item, m_2 menu) {
    }

    @Override
    public void run() {
    }
}
