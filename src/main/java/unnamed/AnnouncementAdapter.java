/*
 * RecyclerView adapter over a list of ResourceInfo announcements. Each row inflates
 * list_item_announcement, fills the holder's three TextViews with title, byline and message, and
 * gets a click listener built from the holder and its position. The adapter keeps the list it was
 * given rather than a copy, so the owner changes that list and then notifies the adapter.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.List;

/** One row per announcement: title, announcer and date, message; a tap opens it. */
public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.ViewHolder> {

    /** The screen that owns the list (AnnouncementItemClickListener opens the item from it). */
    public interface Listener {
    }

    public final List<ResourceInfo> items;
    public Listener listener;

    public AnnouncementAdapter(List<ResourceInfo> items) {
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets code that holds only a holder reach the adapter that created it.
         */
        public final AnnouncementAdapter adapter = AnnouncementAdapter.this;
        public final TextView title, announcer, message;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.announcement_title);
            announcer = view.findViewById(R.id.announcement_announcer);
            message = view.findViewById(R.id.announcement_message);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed so the
        // row root's layout params are resolved against it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_announcement, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ResourceInfo item = items.get(position);
        holder.title.setText(item.title);
        holder.announcer.setText(item.byline);
        holder.message.setText(item.message);
        // Each bind replaces the listener left from the row's previous item with a new one that
        // carries the position as of this bind.
        holder.itemView.setOnClickListener(new AnnouncementItemClickListener(holder, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
