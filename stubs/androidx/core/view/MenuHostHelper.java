// Stand-in for AndroidX Core's MenuHostHelper (the type of Toolbar.mMenuHostHelper): only the members the first commit's unreached fragments call, with plain bodies.
package androidx.core.view;

public class MenuHostHelper {
    public Object i;
}
