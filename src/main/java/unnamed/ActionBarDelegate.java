/*
 * Declares the operations callers use to drive an action bar or toolbar without knowing its
 * concrete class: title and window title, icon, logo and navigation icon, display option flags and
 * navigation mode, menus and the overflow popup, an embedded tab view, visibility, and progress
 * setup. Menu wiring uses the appcompat MenuPresenter and MenuBuilder callback types.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;

public interface ActionBarDelegate {
    void collapseActionView();

    void setCollapsible(boolean collapsible);

    void initIndeterminateProgress();

    void initProgress();

    int getNavigationMode();

    void setDisplayOptions(int options);

    void dismissPopupMenus();

    /**
     * Both callbacks are registered in one call, so a caller sets the presenter callback and the
     * menu-builder callback together.
     */
    void setMenuCallbacks(androidx.appcompat.view.menu.MenuPresenter.Callback presenterCallback, androidx.appcompat.view.menu.MenuBuilder.Callback menuCallback);

    void setNavigationMode(int mode);

    void setTitle(CharSequence title);

    void setWindowTitle(CharSequence title);

    Menu getMenu();

    int getDisplayOptions();

    Context getContext();

    boolean hasIcon();

    boolean hasExpandedActionView();

    boolean isOverflowMenuShowing();

    void setEmbeddedTabView(androidx.appcompat.widget.ScrollingTabContainerView tabView);

    boolean showOverflowMenu();

    boolean hideOverflowMenu();

    void setMenuPrepared();

    void setWindowCallback(Window.Callback callbackWrapper);

    ViewGroup getViewGroup();

    void setIcon(int resId);

    void setIcon(Drawable drawable);

    void setNavigationIcon(Drawable drawable);

    void setHomeButtonEnabled(boolean enabled);

    void setVisibility(int visibility);

    CharSequence getTitle();

    void setMenu(Menu menu, androidx.appcompat.view.menu.MenuPresenter.Callback callback);

    /**
     * Returns a ViewPropertyAnimatorWrapper built for the given target visibility and duration.
     */
    ViewPropertyAnimatorWrapper setupAnimatorToVisibility(int visibility, long duration);

    void setNavigationContentDescription(int resId);

    void setLogo(int resId);

    boolean canShowOverflowMenu();
}
