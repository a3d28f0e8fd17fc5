package unnamed;

import android.view.View;

import java.util.ArrayList;

/** androidx FragmentTransition's static helpers. */
public final class ListSorter {
    /** Sets the visibility of every view in the list. */
    public static void sort(ArrayList<View> views, int visibility) {
        if (views == null) return;
        for (int i = views.size() - 1; i >= 0; i--) {
            views.get(i).setVisibility(visibility);
        }
    }
}
