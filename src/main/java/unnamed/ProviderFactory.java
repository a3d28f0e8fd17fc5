/*
 * Creates a new DefaultProvider on every call to create.
 */
package unnamed;

public final class ProviderFactory implements InstanceFactory {
    @Override
    public final Object create() {
        return new DefaultProvider();
    }
}
