package unnamed;

import android.content.Context;

/**
 * Where a query's attachments are looked up: the app context, and the helper that reports failures.
 */
public class DocumentStore {
    public final Listener listener;
    public final Context context;

    public DocumentStore(Listener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public interface Listener {
    }
}
