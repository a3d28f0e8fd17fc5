/*
 * Opens the archive and walks every entry, checking that each resolved path stays inside the
 * destination. It creates directory entries as folders and copies each file entry out through a
 * stream, overwriting any file already at that path.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Extracts a zip archive into a directory (the archives are not password protected: password is ""). */
public final class ZipExtractor2 {

    public static void extract(String zipPath, String destDir, String password) throws IOException {
        try (ZipFile zip = new ZipFile(zipPath)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                File out = new File(destDir, entry.getName());
                String base = new File(destDir).getCanonicalPath();
                String target = out.getCanonicalPath();
                // Both paths are canonical, so ".." segments and symbolic links are resolved
                // first. An entry such as "../x" lands outside destDir and throws, which stops the
                // extraction with any earlier entries already written.
                if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                    throw new IOException("Entry is outside the target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file entry may come before any entry for its folder, so its parent folders are
                // made here.
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
                }
            }
        }
    }

    public static void unzip(String zipPath, String destDir, String password) throws IOException {
        extract(zipPath, destDir, password);
    }
}
