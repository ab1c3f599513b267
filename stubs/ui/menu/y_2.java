// Stand-in for AppCompat's MenuPresenter.Callback (shrunk name ui.menu.y_2), implemented by WebBridgeHandler: only the members the first commit's unreached fragments call, with plain bodies.
package ui.menu;

public interface y_2 {
    void a(j.m_2 menu, boolean allMenusAreClosing);

    boolean i(j.m_2 menu);
}
