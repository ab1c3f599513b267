// Stand-in for AppCompat's CascadingMenuPopup.CascadingMenuInfo (shrunk name j.f_2): only the members the first commit's unreached fragments call, with plain bodies.
package j;

public class f_2 {
    public m_2 b;
}
