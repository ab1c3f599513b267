// Stand-in for Firebase Components' OptionalProvider (named ProviderHolder in the first commit): only the members the first commit's unreached fragments call, with plain bodies.
package d4;

import a4.TaskSource;

public class ProviderHolder {
    public static final Object UNSET = new Object();

    public Object current;
    public TaskSource pendingSource;
}
