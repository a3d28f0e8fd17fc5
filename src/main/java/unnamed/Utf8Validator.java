package unnamed;

/**
 * Helper for validating utf8 bytes.
 *
 */
public final class Utf8Validator {
    /**
     * Returns whether the given byte array slice is a valid Utf8 string.
     */
    public final boolean isValidUtf8(byte[] bytes, int index, int limit) {
        // Skip the leading ASCII bytes.
        while (index < limit) {
            // Bytes are signed, so a negative value is the first non-ASCII byte and ends the fast
            // scan.
            if (bytes[index] < 0) {
                break;
            }
            index++;
        }
        // An empty or all-ASCII slice is valid without further checks.
        return index >= limit || partialIsValidUtf8(bytes, index, limit);
    }

    /**
     * Returns whether the given byte array slice is a valid UTF-8 string.

     * @param bytes the input buffer
     * @param index start of the string
     * @param limit end of the string, exclusive
     */
    private boolean partialIsValidUtf8(byte[] bytes, int index, final int limit) {
        while (index < limit) {
            // Sign extension keeps the comparisons against (byte) constants below in signed range.
            int byte1 = bytes[index++];
            if (byte1 >= 0) {
                continue;
            }
            // This covers lead bytes 0x80 to 0xDF; 0x80 to 0xC1 are continuation bytes or overlong
            // lead bytes and fail below.
            if (byte1 < (byte) 0xE0) {
                // Two-byte form.
                if (index >= limit) {
                    // A single trailing lead byte.
                    return false;
                }
                // Reject continuation bytes and overlong lead bytes, then check the continuation byte.
                if (byte1 < (byte) 0xC2 || bytes[index++] > (byte) 0xBF) {
                    return false;
                }
            } else if (byte1 < (byte) 0xF0) {
                // Three-byte form.
                if (index >= limit - 1) {
                    // Incomplete sequence at the end.
                    return Utf8Util.incompleteState(bytes, index, limit) == 0;
                }
                int byte2 = bytes[index++];
                if (byte2 > (byte) 0xBF
                        // overlong? 5 most significant bits must not all be zero
                        || (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
                        // check for illegal surrogate codepoints
                        || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)
                        || bytes[index++] > (byte) 0xBF) {
                    return false;
                }
            } else {
                // Four-byte form.
                if (index >= limit - 2) {
                    // Incomplete sequence at the end.
                    return Utf8Util.incompleteState(bytes, index, limit) == 0;
                }
                int byte2 = bytes[index++];
                if (byte2 > (byte) 0xBF
                        // rejects overlong forms, codepoints above 0x10FFFF and lead bytes above 0xF4
                        || (((byte1 << 28) + (byte2 + 0x70)) >> 30) != 0
                        || bytes[index++] > (byte) 0xBF
                        || bytes[index++] > (byte) 0xBF) {
                    return false;
                }
            }
        }
        return true;
    }
}
