package unnamed;

import java.util.Queue;

public final class ByteQueueUtil
{
    public static final int EMPTY_OFFSET;
    
    static {
        EMPTY_OFFSET = 0;
    }
    
    // Concatenates chunks taken from the queue until i bytes have been copied.
    public static byte[] drainToBytes(final Queue<byte[]> queue, int i) {
        // The queue must hold at least i bytes, or remove throws. The unused tail of the last
        // chunk is dropped.
        final byte[] bytes = new byte[i];
        while (i > 0) {
            final byte[] chunk = queue.remove();
            final int min = Math.min(i, chunk.length);
            // bytes.length - i is the write offset: for chunks of 4 and 4 with i = 6, copies land
            // at 0 and then at 4.
            System.arraycopy(chunk, 0, bytes, bytes.length - i, min);
            i -= min;
        }
        return bytes;
    }
}
