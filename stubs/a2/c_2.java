// Stand-in for a shrunk scheduler interface (a2.c_2): only the members the first commit's unreached fragments call, with plain bodies.
package a2;

public interface c_2 {
}
