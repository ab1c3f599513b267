// Stand-in for Material's TextInputLayout (members under shrunk names): only the members the first commit's unreached fragments call, with plain bodies.
package com.google.android.material.textfield;

import android.view.View;

public class TextInputLayout {
    public View j;
}
