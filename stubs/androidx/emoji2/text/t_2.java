// Stand-in for Emoji2's FontRequestEmojiCompatConfig loader (shrunk name t_2): only the members the first commit's unreached fragments call, with plain bodies.
package androidx.emoji2.text;

import android.content.Context;

public class t_2 {
    public Context a_3;
    public Object d;
    public a.a_2 h;

    public void b() {
    }

    public g0.g c() {
        return null;
    }
}
