// Stand-in for AppCompat's ShowableListMenu (shrunk name j.d0_2): only the members the first commit's unreached fragments call, with plain bodies.
package j;

public class d0_2 {
    public boolean b() {
        return false;
    }
}
