package unnamed;

import java.util.Arrays;

/** protobuf-lite's BoundedByteString, for a prefix of the given length. */
public final class ByteSubString extends ByteArrayString {
    public ByteSubString(byte[] bytes, int length) {
        super(Arrays.copyOf(bytes, length));
    }
}
