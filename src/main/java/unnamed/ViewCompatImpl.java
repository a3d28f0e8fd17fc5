/*
 * Wraps one View behind ViewHandle: setVisibility goes straight to the wrapped view, while attach
 * leaves both parent and child untouched.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

public class ViewCompatImpl implements ViewHandle {
    public static Class<?> viewClass;
    public static boolean reflectionChecked;
    public static Method getVisibilityMethod;

    public static boolean reflectionChecked2;
    public static Method setVisibilityMethod;

    public static boolean reflectionChecked3;

    /**
     * Fixed at construction; every instance call acts on this view.
     */
    public final View view;

    public ViewCompatImpl(View view) {
        this.view = view;
    }

    @Override
    public void attach(ViewGroup parent, View child) {

    }


    @Override
    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }

}
