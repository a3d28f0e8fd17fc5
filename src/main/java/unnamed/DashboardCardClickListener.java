/*
 * On a dashboard tile tap, selects the first drawer row with the tile's fragment id. When no row
 * matches, it builds and shows that fragment directly and sets the tile's title.
 */
package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;

// Opens the card's screen through the drawer row with the same fragment id.
public final class DashboardCardClickListener implements View.OnClickListener {
    public final DashboardCardAdapter.CardViewHolder holder;
    public final DashboardCard card;

    public DashboardCardClickListener(DashboardCardAdapter.CardViewHolder holder, DashboardCard card) {
        this.holder = holder;
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        // The holder's context must be the MainActivity, or this cast throws ClassCastException.
        MainActivity activity = (MainActivity) holder.context;
        // If several rows share the id, the first match wins, and returning skips the fallback
        // below.
        for (int i = 0; i < activity.menuItems.size(); i++) {
            if (activity.menuItems.get(i).fragmentId == card.fragmentId) {
                activity.selectDrawerItem(i, card.fragmentId);
                return;
            }
        }
        // Fallback for fragment ids that match no drawer row. The title is then taken from the
        // tile itself.
        activity.commitFragment(activity.createFragment(card.fragmentId), card.fragmentId);
        activity.setTitle(card.title);
    }
}
