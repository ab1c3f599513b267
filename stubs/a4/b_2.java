// Stand-in for a shrunk helper (a4.b_2; here Emoji2's metadata reader): only the members the first commit's unreached fragments call, with plain bodies.
package a4;

import java.nio.MappedByteBuffer;

public class b_2 {
    public static y0.b_2 x(MappedByteBuffer buffer) {
        return null;
    }
}
