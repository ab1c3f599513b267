// Stand-in for a future's completion slot (named e4.Slot in the first commit): only the members the first commit's unreached fragments call, with plain bodies.
package e4;

public class Slot {
}
