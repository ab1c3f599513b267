// Stand-in for AppCompat's ActionMenuView (the type of Toolbar.mMenuView): only the members the first commit's unreached fragments call, with plain bodies.
package androidx.appcompat.widget;

public class ActionMenuView {
    public k.j_2 mPresenter;
}
