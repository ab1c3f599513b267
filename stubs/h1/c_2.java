// Stand-in for AndroidX's SavedStateProvider (shrunk name c_2).
package h1;

import android.os.Bundle;

public interface c_2 {
    Bundle a();
}
