/*
 * Supplies the Context held by an AppModule, and throws a NullPointerException as soon as that
 * context is null.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

public final class ContextProvider2 implements Supplier<Context> {
    public final AppModule module;

    @Override
    public final Context get() {
        Context context = this.module.context;
        // The module field is read and checked on every get(), not cached.
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }

    public ContextProvider2(AppModule module) {
        this.module = module;
    }
}
