// Stand-in for Emoji2's metadata-loader callback (shrunk name a.a_2): only the members the first commit's unreached fragments call, with plain bodies.
package a;

public class a_2 {
    public void M(Throwable throwable) {
    }

    public void N(v4.y_2 repo) {
    }
}
