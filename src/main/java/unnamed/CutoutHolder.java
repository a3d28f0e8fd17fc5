/*
 * Wraps one value with null-aware equality and hashing, and prints it as
 * DisplayCutoutCompat{value}.
 */
package unnamed;

public final class CutoutHolder {
    public final Object value;

    public CutoutHolder(Object value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        boolean equals;
        if (this == o) {
            return true;
        }
        // Equality needs the exact same class; two holders of null are equal, and a holder of null
        // never equals a holder of a value.
        if (o != null && CutoutHolder.class == o.getClass()) {
            Object object = this.value;
            if (object == null) {
                equals = ((CutoutHolder) o).value == null;
            } else {
                equals = object.equals(((CutoutHolder) o).value);
            }
            return equals;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Object obj = this.value;
        if (obj == null) {
            // A null value hashes to 0, which keeps hashCode consistent with equals.
            return 0;
        }
        return obj.hashCode();
    }

    @Override
    public final String toString() {
        return StringHelper2.createBuilder("DisplayCutoutCompat{").append(
                this.value).append("}").toString();
    }
}
