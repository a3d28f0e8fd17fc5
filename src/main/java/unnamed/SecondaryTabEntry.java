package unnamed;

/** The secondary tab of ModeTabs. */
public class SecondaryTabEntry extends TabEntry {
    public SecondaryTabEntry(String spec) {
        super(spec);
    }
}
