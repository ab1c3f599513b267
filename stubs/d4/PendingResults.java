// Stand-in for Firebase Components' LazySet (named d4.PendingResults in the first commit): only the members the first commit's unreached fragments call, with plain bodies.
package d4;

import java.util.List;

public class PendingResults {
    public List<Object> pending;
    public List<Object> values;
}
