// Stand-in for AppCompat's Toolbar: only the members the first commit's unreached fragments call, with plain bodies.
package androidx.appcompat.widget;

import androidx.core.view.MenuHostHelper;

public class Toolbar {
    public MenuHostHelper mMenuHostHelper;
    public ActionMenuView mMenuView;
}
