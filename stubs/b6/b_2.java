// Stand-in for the WebView support library's boundary reflection helper (shrunk name b6.b_2): e wraps
// an InvocationHandler as a proxy of a boundary interface. U belongs to an emoji-font fragment that no
// job reaches.
package b6;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.MappedByteBuffer;

public final class b_2 {
    public static Object e(Class<?> boundaryInterface, InvocationHandler handler) {
        return handler == null ? null : Proxy.newProxyInstance(boundaryInterface.getClassLoader(), new Class<?>[]{boundaryInterface}, handler);
    }

    public static MappedByteBuffer U(Context context, Object uri) {
        return null;
    }
}
