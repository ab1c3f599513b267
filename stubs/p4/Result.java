// Stand-in for Firebase's Provider (named p4.Result in the first commit): only the members the first commit's unreached fragments call, with plain bodies.
package p4;

public class Result {
    public Object get() {
        return null;
    }
}
