package unnamed;

/** protobuf-lite's ExtensionSchema: the extensions of extendable messages. */
public abstract class ExtensionSchema {
    public abstract boolean hasExtension(ResultCallback message);

    public abstract ExtensionFieldSet getExtensions(Object message);

    public abstract void makeImmutable(Object message);
}
