package unnamed;

/**
 * A key made of an object and an index; the object is compared by identity.
 */
public final class IdentityKey {
    public final Object ref;
    public final int index;

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof IdentityKey)) {
            return false;
        }
        IdentityKey other = (IdentityKey) o;
        // Two keys match only for the very same object instance and equal index; equals() of ref
        // is never called.
        return ref == other.ref && index == other.index;
    }

    @Override
    public final int hashCode() {
        // An identity hash of 2 with index 3 gives 131073; larger products wrap around.
        return System.identityHashCode(ref) * 65535 + index;
    }

    public IdentityKey(Object ref, int index) {
        this.ref = ref;
        this.index = index;
    }
}
