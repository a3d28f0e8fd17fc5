/*
 * Gives static access to app-wide objects. getSharedPreferences reads through the stored
 * Application, so application must be set first or the call throws a NullPointerException.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

// The application object held statically (LMP.onCreate sets it), and the in-app update manager.
public final class ReflectionHelper {
    public static Application application;
    public static Context appContext;

    public static SharedPreferences getSharedPreferences(String name, int mode) {
        return application.getSharedPreferences(name, mode);
    }

    public static AppUpdateManager getManager(Context context) {
        // A new manager is created on every call, and nothing is cached.
        return AppUpdateManagerFactory.create(context);
    }
}
