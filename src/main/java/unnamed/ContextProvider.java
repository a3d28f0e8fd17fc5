/*
 * Each get reads a Context from the wrapped supplier, which must be an AppContextSupplier or the
 * cast throws, and returns a new ExecutorHolder for it.
 */
package unnamed;

import android.content.Context;

public final class ContextProvider implements Supplier {
	public final Supplier<Context> contextProvider;

	public ContextProvider(Supplier<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public final Object get() {
		Context context = ((AppContextSupplier) contextProvider).get();
		return new ExecutorHolder(context);
	}
}
