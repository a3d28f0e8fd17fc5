package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** A view stand-in that can be shown or hidden and attached next to a child of a parent. */
public interface ViewHandle {
    void attach(ViewGroup parent, View child);

    void setVisibility(int visibility);
}
