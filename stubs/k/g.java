// Stand-in for AppCompat's ActionMenuPresenter popup callback (shrunk name k.g): only the members the first commit's unreached fragments call, with plain bodies.
package k;

public class g extends j.c_2 {
    public j_2 a;
}
