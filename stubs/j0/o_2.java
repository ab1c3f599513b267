// Stand-in for AndroidX's OnApplyWindowInsetsListener (shrunk name o_2).
package j0;

import android.view.View;

public interface o_2 {
    s1_2 h(View view, s1_2 insets);
}
