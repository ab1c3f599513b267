// Stand-in for Firebase Components' deferred handler (named a4.TaskSource in the first commit): only the members the first commit's unreached fragments call, with plain bodies.
package a4;

public class TaskSource {
}
