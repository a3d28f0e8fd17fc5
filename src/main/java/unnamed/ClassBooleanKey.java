/*
 * Value key pairing a class with a boolean. Equality compares both fields, and the hash mixes the
 * class hash and the boolean hash with a fixed multiplier.
 */
package unnamed;

public class ClassBooleanKey {
    public final Class<?> type;
    public final boolean flag;

    /**
     * The third argument is not stored.
     */
    public ClassBooleanKey(Class cls, boolean b, ClassBooleanKeyAccess access) {
        this.type = cls;
        this.flag = b;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ClassBooleanKey)) {
            return false;
        }
        ClassBooleanKey classBooleanKey = (ClassBooleanKey) obj;
        // type must be non-null, since both equals and hashCode call methods on it.
        return classBooleanKey.type.equals(this.type) && classBooleanKey.flag == this.flag;
    }

    @Override
    public int hashCode() {
        return ((this.type.hashCode() ^ 1000003) * 1000003) ^ Boolean.valueOf(this.flag).hashCode();
    }
}
