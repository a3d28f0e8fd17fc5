/*
 * Supplier that creates a new TaskScheduler on every get call and never reuses one.
 */
package unnamed;

public final class ProviderFactory4 implements Supplier {
    @Override
    public final Object get() {
        return new TaskScheduler();
    }
}
