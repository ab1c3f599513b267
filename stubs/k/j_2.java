// Stand-in for AppCompat's ActionMenuPresenter (shrunk name k.j_2): only the members the first commit's unreached fragments call, with plain bodies.
package k;

public class j_2 {
    public Object A;
    public j.m_2 i;
    public ui.menu.y_2 k;
    public j.x_2 y;
    public j.x_2 z;

    public void c() {
    }

    public boolean f() {
        return false;
    }

    public void l() {
    }
}
