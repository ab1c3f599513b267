// Stand-in for a shrunk Material time-picker class (e_2): only the members the first commit's unreached fragments call, with plain bodies.
package com.google.android.material.timepicker;

public class e_2 {
    public void e() {
    }
}
