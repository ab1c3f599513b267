// Stand-in for AppCompat's SubMenuBuilder (shrunk name ui.menu.f0_2): only the members the first commit's unreached fragments call, with plain bodies.
package ui.menu;

public class f0_2 extends j.m_2 {
    public j.m_2 z;
}
