/*
 * Click handler tied to one list row: it keeps the adapter, the row's settings and its position,
 * and on click passes that position to the adapter's header listener.
 */
package unnamed;

import android.view.View;

public class PositionClickListener implements View.OnClickListener {

    public final CourseListAdapter2 owner;

    public final Document2 settings;

    public final int position;


    public PositionClickListener(CourseListAdapter2 owner, Document2 settings, int position) {
        this.owner = owner;
        // The settings object is kept, and isFavorite is read only when the click happens, so
        // changes made to it after construction are seen.
        this.settings = settings;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Favorite rows go to onItemClick, all others to onItemRefresh.
        if (settings.isFavorite) {
            owner.headerListener.onItemClick(position);
            return;
        }
        owner.headerListener.onItemRefresh(position);
    }

}
