// Stand-in for Material's clear-text end-icon delegate (shrunk name x3.d): only the members the first commit's unreached fragments call, with plain bodies.
package x3;

public class d {
    public void s(boolean value) {
    }
}
