package unnamed;

/** The primary tab of ModeTabs. */
public class PrimaryTabEntry extends TabEntry {
    public PrimaryTabEntry(String spec) {
        super(spec);
    }
}
