package unnamed;

/** protobuf-lite's CodedOutputStream, as a ByteOutput. */
public abstract class CodedByteOutput extends ByteOutput {
}
