// Stand-in for a guard released after its block runs (named f.ReleaseGuard in the first commit): only the members the first commit's unreached fragments call, with plain bodies.
package f;

public class ReleaseGuard {
    public void release() {
    }
}
