// Stand-in for AndroidX Core's ActivityRecreator (shrunk name x.c_2): only the members the first commit's unreached fragments call, with plain bodies.
package x;

import android.os.Handler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class c_2 {
    public static Field b;
    public static Field c;
    public static Method d;
    public static Method e;
    public static Method f;
    public static Handler g;
}
