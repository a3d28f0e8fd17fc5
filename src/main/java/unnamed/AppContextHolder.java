package unnamed;

import android.content.Context;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

/** The application context, for code that has no context of its own. */
public final class AppContextHolder {
    public static final Context context = LMP.instance;
}
