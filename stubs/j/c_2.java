// Stand-in for AppCompat's ActionMenuItemView.PopupCallback (shrunk name j.c_2): only the members the first commit's unreached fragments call, with plain bodies.
package j;

public class c_2 {
}
