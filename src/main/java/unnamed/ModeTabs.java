/*
 * Static array of two tab entries, one primary and one secondary, each built from TabEntry.parse.
 */
package unnamed;

public final class ModeTabs {
    public static final TabEntry[] tabs = {
            new PrimaryTabEntry(TabEntry.parse("")),
            new SecondaryTabEntry(TabEntry.parse(""))
    };
}
