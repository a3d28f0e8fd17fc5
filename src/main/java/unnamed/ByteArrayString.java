/*
 * Backs a ByteString with a byte array that is used directly. Reads, size, hashing, substrings,
 * output and UTF-8 checks all work on that array from index 0. Equality compares sizes first, then
 * cached hashes when both sides are array-backed, then the bytes. Other ByteString kinds are asked
 * to compare themselves.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Objects;

/**
 * Wraps a byte array in a ByteString.
 */
public class ByteArrayString extends ByteString {

    public final byte[] data;

    public ByteArrayString(byte[] buffer) {

        // A null buffer fails here with NullPointerException. The array is stored as given, so
        // later changes to it show through this string.
        Objects.requireNonNull(buffer);
        this.data = buffer;
    }

    /**
     * Always 0, because the data starts at the beginning of the array.
     */
    public int getOffset() {
        return 0;
    }

    @Override
    public byte internalByteAt(int index) {
        return data[index];
    }

    @Override
    public byte byteAt(int index) {
        return data[index];
    }

    @Override
    public int size() {
        return data.length;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ByteString)) {
            return false;
        }
        ByteString otherString = (ByteString) other;
        int thisSize = size();
        int thatSize = otherString.size();
        if (thisSize != thatSize) {
            return false;
        }
        // Two empty strings are equal without reading any bytes.
        if (thisSize == 0) {
            return true;
        }

        if (other instanceof ByteArrayString) {
            ByteArrayString other2 = (ByteArrayString) other;
            int thisValue = hash;
            int thatValue = other2.hash;
            // A hash of 0 means it has not been computed yet.
            // If neither is 0, then we check if they are equal
            if (thisValue != 0 && thatValue != 0 && thisValue != thatValue) {
                return false;
            }
            int length = size();
            if (length > other2.size()) {
                int currentSize = size();
                StringBuilder sb = new StringBuilder(40).append("Length too large: ");
                sb.append(length);
                sb.append(currentSize);
                throw new IllegalArgumentException(sb.toString());
            }
            if (length > other2.size()) {
                String message = "Ran off end of other: 0, " + length + ", " + other2.size();
                throw new IllegalArgumentException(message);
            }
            byte[] bytes = data;
            byte[] otherBytes = other2.data;
            other2.getOffset();
            int thisOffset = 0;
            // Compares the bytes at equal indices. The sizes are already known to be equal, so the
            // loop stays inside both arrays. For example, [1,2,3] against [1,2,4] fails at index
            // 2.
            for (int thatOffset = 0; thisOffset < length; thatOffset++) {
                if (bytes[thisOffset] != otherBytes[thatOffset]) {
                    return false;
                }
                thisOffset++;
            }
            return true;
        }
        // Other implementations compare themselves against this one.
        return other.equals(this);
    }

    @Override
    public final int partialHash(int sum, int start, int limit) {
        byte[] arrayOfByte = data;
        // Folds each byte into sum as sum*31 + byte, with bytes sign-extended. For example, sum 1
        // with bytes {2,-1} gives (1*31+2)*31 - 1 = 1022.
        for (int i = 0; i < limit; i++) {
            sum = sum * 31 + arrayOfByte[i];
        }
        return sum;
    }

    @Override
    public final ByteString substring(int beginIndex, int endIndex) {
        // The value returned by checkRange is used as the length. An empty range gives the shared
        // EMPTY, and a range starting at 0 is wrapped with its length. Any other range is copied
        // into a new array; for example, (2,5) copies three bytes.
        int length = checkRange(beginIndex, endIndex, size());
        if (length == 0) {
            return ByteString.EMPTY;
        } else if (beginIndex == 0) {
            return new ByteSubString(data, length);
        } else {
            return new ByteArrayString(Arrays.copyOfRange(data, beginIndex, endIndex));
        }
    }

    @Override
    public final void writeTo(ByteOutput output) {
        ((CodedByteOutput) output).write(data, 0, size());
    }

    @Override
    public final String toStringInternal(Charset charset) {
        return new String(data, 0, size(), charset);
    }

    @Override
    public final boolean isValidUtf8() {
        return new Utf8Validator().isValidUtf8(data, 0, size());
    }
}
