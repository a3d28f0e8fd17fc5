/*
 * Holds one boolean flag that stays writable after construction.
 */
package unnamed;

public final class BooleanHolder
{
    public boolean enabled;

    public BooleanHolder(final boolean enabled) {
        this.enabled = enabled;
    }
}
