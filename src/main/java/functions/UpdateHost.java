/*
 * Wraps MainActivity::openExternal as a one-argument Kotlin function: invoke casts its argument to
 * String, hands it through openUrl to the bound activity, and returns Unit.
 */
package functions;

import ir.galdavex.professional.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * The bound reference MainActivity::openExternal that the release checker opens download links with.
 */
public final class UpdateHost extends FunctionReferenceImpl implements Function1 {
    /**
     * Only the first six arguments reach FunctionReferenceImpl; the last two are accepted and
     * dropped.
     */
    public UpdateHost(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused, int kind) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke(Object url) {
        openUrl((String) url);
        return Unit.INSTANCE;
    }

    public final void openUrl(String url) {
        ((MainActivity) this.receiver).openExternal(url);
    }
}
