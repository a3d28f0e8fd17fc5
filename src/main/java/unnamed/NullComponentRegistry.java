/*
 * A type-adapter lookup that supports no type at all: supportsType answers false for every class,
 * so callers that check it first never reach getAdapter.
 */
package unnamed;

public final class NullComponentRegistry implements TypeAdapterLookup {

    @Override
    public final StateProvider getAdapter(Class<?> type) {
        throw new IllegalStateException("This should never be called.");
    }

    @Override
    public final boolean supportsType(Class<?> type) {
        return false;
    }

}
