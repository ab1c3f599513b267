// Stand-in for AppCompat's MenuBuilder (shrunk name j.m_2): only the members the first commit's unreached fragments call, with plain bodies.
package j;

public class m_2 {
    public void c(boolean closeAllMenus) {
    }

    public m_2 k() {
        return null;
    }
}
