package unnamed;

/** protobuf-lite's GeneratedMessageLite.ExtendableMessage: a message carrying extension fields. */
public abstract class ExtendableMessage {
    public ExtensionFieldSet extensions;
}
