package unnamed;

/** A sub-message of the copied config protos (fields not known): only its default instance is read. */
public final class NestedMessage {
    private static final NestedMessage DEFAULT_INSTANCE = new NestedMessage();

    public static NestedMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
