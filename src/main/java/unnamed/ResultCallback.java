package unnamed;

/** protobuf-lite's MessageLite: a message that knows its serialized size and bytes. */
public interface ResultCallback extends ResultProvider {
    int getSize();

    ByteString toBytes();
}
