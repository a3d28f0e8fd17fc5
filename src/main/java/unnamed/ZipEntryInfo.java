/*
 * Pairs a zip entry with a name string, both fixed at construction.
 */
package unnamed;

import java.util.zip.ZipEntry;

public final class ZipEntryInfo {

		public ZipEntryInfo(final ZipEntry entry, final String name) {
			this.entry = entry;
			this.name = name;
		}
		public final ZipEntry entry;
		public final String name;

	}
