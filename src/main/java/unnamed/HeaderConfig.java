package unnamed;

/** A sub-message of the copied config protos (fields not known): only its default instance is read. */
public final class HeaderConfig {
    private static final HeaderConfig DEFAULT_INSTANCE = new HeaderConfig();

    public static HeaderConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
