package unnamed;

/** A tab of ModeTabs, made from a parsed spec. */
public class TabEntry {
    public final String spec;

    public TabEntry(String spec) {
        this.spec = spec;
    }

    public static String parse(String spec) {
        return spec.trim();
    }
}
