package unnamed;

import java.util.Arrays;

/** Array sizing and search for LongSparseMap. */
public final class ArrayHelpers {
    /** A capacity of at least need longs that fills a power-of-two byte allocation (less 12 bytes of header). */
    public static int idealCapacity(int need) {
        int bytes = need * 8;
        for (int i = 4; i < 32; i++) {
            if (bytes <= (1 << i) - 12) {
                bytes = (1 << i) - 12;
                break;
            }
        }
        return bytes / 8;
    }

    /** Index of value in array[0..size), or ~insertion point when absent. */
    public static int binarySearch(long[] array, int size, long value) {
        return Arrays.binarySearch(array, 0, size, value);
    }
}
