/*
 * Builds and caches the phenotype content URI for the measurement package, so it is parsed only
 * once per process.
 */
package unnamed;

import android.net.Uri;

public final class PhenotypeUris {
    public static final androidx.collection.ArrayMap<String, Uri> uriCache = new androidx.collection.ArrayMap<>();

    /**
     * Static synchronized locks on the class, guarding the ArrayMap, which is not thread-safe.
     */
    public static synchronized Uri getPhenotypeUri(String str) {
        androidx.collection.ArrayMap indexedArrayMap = uriCache;
        Uri uri2 = (Uri) indexedArrayMap.getOrDefault("com.google.android.gms.measurement", null);
        if (uri2 == null) {
            String str2 = "com.google.android.gms.measurement";
            str2 = String.valueOf(Uri.encode(str2));
            uri2 = Uri.parse(str2.length() != 0 ? "content://com.google.android.gms.phenotype/".concat(str2) : new String("content://com.google.android.gms.phenotype/"));
            // Later calls return this same cached Uri instance.
            indexedArrayMap.put("com.google.android.gms.measurement", uri2);
        }
        return uri2;
    }
}
