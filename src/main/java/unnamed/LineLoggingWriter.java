/*
 * Characters go into a builder with initial capacity 128; each newline, flush or close calls
 * flushLine, which empties it when non-empty. The newline itself is never stored.
 */
package unnamed;

import java.io.Writer;

// Writer that buffers characters and flushes the buffer at each line break.
@Deprecated
public class LineLoggingWriter extends Writer {

    public final String tag;
    public StringBuilder buffer;

    public LineLoggingWriter(String tag) {
        buffer = new StringBuilder(128);
        this.tag = tag;
    }

    // *** Lifecycle methods ***

    @Override
    public void close() {
        flushLine();
    }

    @Override
    public void flush() {
        flushLine();
    }

    @Override
    public void write(char[] cbuf, int offset, int count) {
        // Reads count characters starting at offset. Example: writing ab, a newline, then cd
        // leaves cd buffered until flush or close.
        for (int i = 0; i < count; i++) {
            char c = cbuf[offset + i];
            if (c == '\n') {
                flushLine();
            } else {
                buffer.append(c);
            }
        }
    }

    // *** Internal methods ***

    public final void flushLine() {
        // An empty buffer is left alone, so repeated flush or close calls do nothing more.
        if (buffer.length() > 0) {
            buffer.toString();
            buffer.delete(0, buffer.length());
        }
    }
}
