// Stand-in for Material's side-sheet state settling tracker (shrunk name f3.g): only the members the first commit's unreached fragments call, with plain bodies.
package f3;

public class g {
    public boolean b;
    public int c;
    public Object e;

    public void b(int state) {
    }
}
