// Stand-in for a Play services request parcel (shrunk name j2.j_2): only the members the first commit's unreached fragments call, with plain bodies.
package j2;

import android.os.Parcel;

public class j_2 {
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
