package unnamed;

import android.content.Context;

/** Play Core's app-update module: holds the application context (appupdate.g). */
public final class AppModule {
    public final Context context;

    public AppModule(Context context) {
        this.context = context;
    }
}
