/*
 * Fills a two-line list row for each leaderboard entry. The first line shows the rank, derived
 * from the position, and the name. The second shows score, attempt and attempt date separated by "
 * | ". Rows reuse convertView when the list offers one.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each leaderboard entry as its rank and name over its score, attempt and attempt date.
 */
public class LeaderboardAdapter extends ArrayAdapter<LeaderboardEntry> {

    public LeaderboardAdapter(Context context, List<LeaderboardEntry> entries) {
        // The built-in two-line layout provides text1 and text2, which getView fills.
        super(context, android.R.layout.simple_list_item_2, entries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and the layout is inflated only when none is offered.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        // The rank comes from the list order: position 0 shows "1. " before the name.
        LeaderboardEntry entry = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText((position + 1) + ". " + entry.name);
        ((TextView) view.findViewById(android.R.id.text2)).setText(entry.score + " | " + entry.attempt + " | " + entry.attemptDate);
        // The row is returned with both lines overwritten, so nothing from a recycled entry
        // remains.
        return view;
    }
}
