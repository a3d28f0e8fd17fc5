package unnamed;

import android.net.Uri;

/** Where PhenotypeFlags read their values: a content provider Uri. */
public final class FlagFactory {
    public final Uri uri;

    public FlagFactory(Uri uri) {
        this.uri = uri;
    }
}
