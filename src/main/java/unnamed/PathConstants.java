/*
 * Exposes the platform file separator, read once from the file.separator system property when the
 * interface initializes.
 */
package unnamed;

public interface PathConstants {
    final String SEPARATOR = initSeparator();

    // Reads the platform file separator
    static String initSeparator() {
        System.getProperty("file.encoding");
        String fileSeparator = System.getProperty("file.separator");
        return fileSeparator;
    }

}
