/*
 * Caps reads from the wrapped stream at the count given to the constructor. Once remaining is zero
 * or less, both read methods return -1 without touching the wrapped stream, so a limit of 0 gives
 * an empty stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link InputStream} wrapper that limits the number of bytes which can be read.
 */
public final class LimitedInputStream extends InputStream {
    public final InputStream wrapped;
    public long remaining;

    public LimitedInputStream(final InputStream wrap, final long limit) {
        wrapped = wrap;
        remaining = limit;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        wrapped.close();
        // Zeroing remaining makes later reads return -1 straight away instead of reaching the
        // closed stream.
        remaining = 0L;
    }

    @Override
    public final int read() throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        // The count is decremented before reading, so a -1 from the wrapped stream still uses up
        // one unit.
        remaining--;
        return wrapped.read();
    }

    @Override
    public final int read(final byte[] buffer, final int byteOffset, final int byteCount) throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        // The minimum never exceeds byteCount, so the cast back to int cannot overflow. Example:
        // byteCount 4096 with 100 remaining reads at most 100.
        final long reallyBytesToRead = Math.min(byteCount, remaining);
        final int howMuchReallyRead = wrapped.read(buffer, byteOffset, (int) reallyBytesToRead);
        // An end-of-stream -1 leaves remaining unchanged.
        if (howMuchReallyRead != -1) {
            remaining -= howMuchReallyRead;
        }
        return howMuchReallyRead;
    }
}
