/*
 * Finds a StateProvider for a class and reports which classes it supports.
 */
package unnamed;

public interface TypeAdapterLookup {
    StateProvider getAdapter(Class<?> cls);

    boolean supportsType(Class<?> cls);
}
