/*
 * Exposes one shared static array of four integer attribute constants.
 */
package unnamed;

public final class ThemeAttrs2 {
    public static final int[] attributes = {2130968750, 2130968751, 2130968752, 2130968753};
}
