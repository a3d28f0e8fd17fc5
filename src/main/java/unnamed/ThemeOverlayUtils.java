package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.drametro.mobile.mobius_enterprise.chromium.R;

/**
 * Utility class to apply a theme overlay on android views.
 *
 */
public class ThemeOverlayUtils {

  public static final int[] themeAttrs = { android.R.attr.theme, R.attr.theme };
  public static final int[] overlayAttrs = { R.attr.materialThemeOverlay };

  /**
   * Applies a theme overlay
   *
   * @param themeContext - context to apply the theme overlay
   * @param set - android.util.AttributeSet associated with the android view
   * @param defAttrStyle - an attribute in the current theme that contains a reference to a style
   *     resource that supplies default values
   * @param defStyleRes - identifier of a style resource that supplies default values
   * @return returns the new context with the overlay theme applied, or the given context if no
   *     overlay needs to be applied
   */
  public static Context applyThemeOverlay(Context themeContext, AttributeSet set, int defAttrStyle,
      int defStyleRes) {
    TypedArray a = themeContext
        .obtainStyledAttributes(set, overlayAttrs, defAttrStyle, defStyleRes);
    // Zero means neither the view attributes nor the default styles declare materialThemeOverlay.
    int themeOverlayResId = a.getResourceId(0, 0);
    a.recycle();

    // Skipping when the context already wraps this same overlay keeps nested views from stacking
    // identical wrappers.
    boolean isContextWrapper = themeContext instanceof androidx.appcompat.view.ContextThemeWrapper;
    boolean alreadyAppliedOverlay = isContextWrapper
        && ((androidx.appcompat.view.ContextThemeWrapper) themeContext).getThemeResId() == themeOverlayResId;
    if (themeOverlayResId != 0 && !alreadyAppliedOverlay) {
      androidx.appcompat.view.ContextThemeWrapper overlayContext = new androidx.appcompat.view.ContextThemeWrapper(themeContext, themeOverlayResId);
      // Get themeRes if there is one set.
      a = themeContext.obtainStyledAttributes(set, themeAttrs);
      int themeResId = a.getResourceId(0, 0);
      int appAttrThemeResId = a.getResourceId(1, 0);
      a.recycle();
      // android:theme takes priority over app:theme.
      themeResId = themeResId != 0 ? themeResId : appAttrThemeResId;
      if (themeResId != 0) {
        // Forced on top of the overlay so the view's explicit theme wins over overlay values.
        overlayContext.getTheme().applyStyle(themeResId, true);
      }
      return overlayContext;
    }
    // Returned unchanged when no overlay is declared or it is already applied.
    return themeContext;
  }
}
