package unnamed;

/** protobuf-lite's Writer: the target MessageSchema.writeTo writes a message's fields to. */
public interface MessageWriter {
}
