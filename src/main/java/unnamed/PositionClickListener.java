package unnamed;

import android.view.View;

/**
 * Sends a row click to the owner's headerListener with the position fixed at creation.
 */
public class PositionClickListener implements View.OnClickListener {

    public final CourseListAdapter2 owner;

    public final TrainingObjectInfo settings;

    public final int position;


    public PositionClickListener(CourseListAdapter2 owner, TrainingObjectInfo settings, int position) {
        this.owner = owner;
        this.settings = settings;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Favorite rows go to onFavoriteItemClick, all others to onItemClick.
        if (settings.isFavorite) {
            owner.headerListener.onFavoriteItemClick(position);
            return;
        }
        owner.headerListener.onItemClick(position);
    }

}
