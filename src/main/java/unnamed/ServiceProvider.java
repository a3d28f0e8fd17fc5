/*
 * Each get reads a Context from the wrapped supplier, which must be an AppContextSupplier, and
 * returns what ContextServiceFactory.create builds from it.
 */
package unnamed;

import android.content.Context;

public final class ServiceProvider implements Supplier {
	public final Supplier<Context> contextProvider;

	public ServiceProvider(Supplier<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public final Object get() {
		return ContextServiceFactory.create(((AppContextSupplier) contextProvider).get());
	}
}
