// Stand-in for AppCompat's MenuItemImpl (shrunk name j.o_2): only the members the first commit's unreached fragments call, with plain bodies.
package j;

public class o_2 {
}
