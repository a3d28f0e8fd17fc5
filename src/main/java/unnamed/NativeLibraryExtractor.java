/*
 * Runs once per native library of a split. It records each target file in a shared set. When the
 * file is absent, it copies the matching zip entry to it in 4096-byte chunks. The set, filter and
 * zip come from the caller and stay shared with it.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.zip.ZipFile;

/**
 * Copies native libraries of a split out of its zip file when they are missing on disk.
 */
public final class NativeLibraryExtractor implements FileListener {

    public final Set extractedFiles;
    public final FileFilter fileFilter;
    public final ZipFile zipFile;

    public NativeLibraryExtractor(Set extractedFiles, FileFilter fileFilter, ZipFile zipFile) {
        this.extractedFiles = extractedFiles;
        this.fileFilter = fileFilter;
        this.zipFile = zipFile;
    }

    @Override
    public final void extract(ZipEntryInfo info, File file, boolean exists) throws IOException {
       // The file is recorded even when it already exists, so the set lists every expected
       // library, not only the extracted ones.
       extractedFiles.add(file);
        if (!exists) {
            String.format("NativeLibraryExtractor: split '%s' has native library '%s' that does not exist; extracting from '%s!%s' to '%s'", fileFilter.splitName, info.name, fileFilter.directory.getAbsolutePath(), info.entry.getName(), file.getAbsolutePath());
            byte[] buffer = new byte[4096];
            // Both streams are closed even if a read or write fails. The IOException then reaches
            // the caller and can leave a partly written file.
            try (InputStream inputStream = zipFile.getInputStream(info.entry);
                 FileOutputStream outputStream = new FileOutputStream(file)) {
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
            }
        }
    }
}
