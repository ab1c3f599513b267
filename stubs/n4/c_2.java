// Stand-in for the WebView support library's peer factory (shrunk name n4.c_2); kind 2 creates the
// reply proxy for a JsReplyProxy boundary object.
package n4;

import app.push.webbridge.ReplyProxy;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

import java.util.concurrent.Callable;

public final class c_2 implements Callable<Object> {
    public final int kind;
    public final Object target;

    public c_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object call() {
        return new ReplyProxy((JsReplyProxyBoundaryInterface) target);
    }
}
