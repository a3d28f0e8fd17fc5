package unnamed;

/** protobuf-lite's FieldSet: the extension fields of one message. */
public final class ExtensionFieldSet<T extends FieldDescriptorLite<T>> {
}
