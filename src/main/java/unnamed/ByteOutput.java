package unnamed;

/** protobuf-lite's ByteOutput: a sink for bytes. */
public abstract class ByteOutput {
    public abstract void write(byte[] value, int offset, int length);
}
