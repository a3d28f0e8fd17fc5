/*
 * Abstract closeable source of known size that opens a stream over the byte range given by offset
 * and length.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public abstract class StreamSource implements Closeable {
    public abstract long size();

    public abstract InputStream openStream(long offset, long length) throws IOException;

}
