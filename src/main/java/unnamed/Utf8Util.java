package unnamed;

/** protobuf-lite's Utf8 helpers: the state of a UTF-8 sequence cut off at the end of the input (-1 if malformed). */
public final class Utf8Util {
    private static final int MALFORMED = -1;

    public static int incompleteState(byte[] bytes, int index, int limit) {
        int byte1 = bytes[index - 1];
        switch (limit - index) {
            case 0:
                return byte1 > (byte) 0xF4 ? MALFORMED : byte1;
            case 1:
                return (byte1 > (byte) 0xF4 || bytes[index] > (byte) 0xBF) ? MALFORMED : byte1 ^ (bytes[index] << 8);
            case 2:
                return (byte1 > (byte) 0xF4 || bytes[index] > (byte) 0xBF || bytes[index + 1] > (byte) 0xBF)
                        ? MALFORMED : byte1 ^ (bytes[index] << 8) ^ (bytes[index + 1] << 16);
            default:
                throw new AssertionError();
        }
    }
}
