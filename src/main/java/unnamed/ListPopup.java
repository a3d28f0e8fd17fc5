/*
 * Minimal contract for a showable, dismissible popup that exposes its ListView.
 */
package unnamed;

import android.widget.ListView;

public interface ListPopup {

    void dismiss();

    void show();

    boolean isShowing();

    ListView getListView();
}
