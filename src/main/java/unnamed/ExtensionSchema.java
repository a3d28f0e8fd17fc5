package unnamed;

/** protobuf-lite's ExtensionSchema: the extensions of extendable messages. */
public abstract class ExtensionSchema {
    public abstract boolean hasExtension(ResultCallback message);

    public abstract ExtensionFieldSet findExtensionByNumber(Object message);

    public abstract void removeExtension(Object message);
}
