/*
 * Base of protobuf-lite's immutable byte sequences: subclasses supply byte access, slicing,
 * writing and a hash over a range, and hashCode caches that hash.
 */
package unnamed;

import java.nio.charset.Charset;

/** protobuf-lite's ByteString: an immutable sequence of bytes. */
public abstract class ByteString {
    public static final ByteString EMPTY = new ByteArrayString(new byte[0]);

    /** Cached hash, 0 until computed. */
    protected int hash = 0;

    public abstract byte byteAt(int index);

    public abstract byte internalByteAt(int index);

    public abstract int size();

    public abstract ByteString substring(int beginIndex, int endIndex);

    public abstract void writeTo(ByteOutput output);

    public abstract String toStringInternal(Charset charset);

    public abstract boolean isValidUtf8();

    public abstract int partialHash(int h, int offset, int length);

    @Override
    public final int hashCode() {
        // 0 means not yet computed, so a real hash of 0 is stored as 1; otherwise it would be
        // computed again on every call.
        int h = hash;
        if (h == 0) {
            int size = size();
            // The hash is seeded with the size and covers every byte.
            h = partialHash(size, 0, size);
            if (h == 0) h = 1;
            hash = h;
        }
        return h;
    }

    public static int checkRange(int startIndex, int endIndex, int size) {
        int length = endIndex - startIndex;
        // OR of the four values is negative only if one of them is, so a single test covers start
        // < 0, end < start and end > size; e.g. start 2, end 5, size 4 makes size - end -1 and
        // gives the end-index message.
        if ((startIndex | endIndex | length | (size - endIndex)) < 0) {
            if (startIndex < 0) throw new IndexOutOfBoundsException("Beginning index: " + startIndex + " < 0");
            if (endIndex < startIndex) throw new IndexOutOfBoundsException("Beginning index larger than ending index: " + startIndex + ", " + endIndex);
            throw new IndexOutOfBoundsException("End index: " + endIndex + " >= " + size);
        }
        return length;
    }
}
