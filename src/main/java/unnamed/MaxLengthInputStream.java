/*
 * Wraps a stream and caps the total number of bytes it hands out: every read and skip subtracts
 * from a remaining budget, and once the budget reaches zero, reads report end of stream. Mark and
 * reset save and restore the budget together with the wrapped stream's position.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public final class MaxLengthInputStream extends FilterInputStream {
    public long markedRemaining;
    public long remaining;

    public MaxLengthInputStream(InputStream inputStream) {
        super(inputStream);
        // -1 means no mark has been set, which reset checks for.
        this.markedRemaining = -1;
        Objects.requireNonNull(inputStream);
        // At most 1 MiB plus one byte can be read through this stream
        this.remaining = 1048577L;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int available() throws IOException {
        // The budget is at most 1048577, so the result fits in an int.
        return (int) Math.min(this.in.available(), this.remaining);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void mark(int readLimit) {
        this.in.mark(readLimit);
        this.markedRemaining = this.remaining;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read() throws IOException {
        // An exhausted budget looks like end of stream without touching the wrapped stream.
        if (this.remaining == 0) {
            return -1;
        }
        int read = this.in.read();
        if (read != -1) {
            this.remaining--;
        }
        return read;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void reset() throws IOException {
        if (!this.in.markSupported()) {
            throw new IOException("Mark not supported");
        } else if (this.markedRemaining != -1) {
            this.in.reset();
            this.remaining = this.markedRemaining;
        } else {
            throw new IOException("Mark not set");
        }
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final long skip(long n) throws IOException {
        // Only the bytes the wrapped stream actually skipped are charged to the budget.
        long min = Math.min(n, this.remaining);
        long skip = this.in.skip(min);
        this.remaining -= skip;
        return skip;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int count;
        long j = this.remaining;
        if (j == 0) {
            count = -1;
        } else {
            // The request is shrunk to the budget: a length of 4096 with 10 bytes remaining asks
            // for only 10.
            count = this.in.read(buffer, offset, (int) Math.min(length, j));
        }
        if (count != -1) {
            this.remaining -= (long) count;
        }
        return count;
    }

}
