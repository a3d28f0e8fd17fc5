/*
 * Holds a value that is always present: isPresent returns true and get returns the stored
 * reference, while equality, hashing and text all come from that reference.
 */
package unnamed;

import javax.annotation.Nullable;

public final class Present<T> extends OptionalValue<T> {
    public final T reference;

    public Present(T reference) {
        this.reference = reference;
    }

    @Override public boolean isPresent() {
        return true;
    }

    @Override public T get() {
        return reference;
    }

    @Override public boolean equals(@Nullable Object object) {
        // Equal only to another Present with an equal reference; any other type, including null,
        // gives false.
        if (object instanceof Present) {
            Present<?> other = (Present<?>) object;
            return reference.equals(other.reference);
        }
        return false;
    }

    @Override public int hashCode() {
        // The constant is added to the reference's hash, so equal references still give equal
        // hashes.
        return 0x598df91c + reference.hashCode();
    }

    @Override public String toString() {
        return "Optional.of(" + reference + ")";
    }
}
