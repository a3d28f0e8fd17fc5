/*
 * Has the delegate walk the given entry set with a NativeLibraryExtractor bound to the filter and
 * zip file, then merges what that walk gathered into the shared collectedFiles set.
 */
package unnamed;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipFile;

public final class ZipExtractor implements ZipEntryCollector {
    public final ExtractionDelegate delegate;
    public final Set collectedFiles;
    public final FileFilter fileFilter;

    public ZipExtractor(ExtractionDelegate extractionDelegate, Set set, FileFilter fileFilter) {
        this.delegate = extractionDelegate;
        this.collectedFiles = set;
        this.fileFilter = fileFilter;
    }

    @Override // unnamed.ZipEntryCollector
    public final void collectEntries(ZipFile zipFile, Set<ZipEntryInfo> set) throws IOException {
        // Results go into a fresh set first and are merged only after walk returns, so an
        // IOException from walk leaves collectedFiles unchanged.
        HashSet hashSet = new HashSet();
        this.delegate.walk(this.fileFilter, set, new NativeLibraryExtractor(hashSet, this.fileFilter, zipFile));
        this.collectedFiles.addAll(hashSet);
    }
}
