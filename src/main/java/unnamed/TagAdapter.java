/*
 * Shows one row per entry of items, each a bare TextView reading the group name, a colon and the
 * tag name.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Lists a question's tags as "group: name" rows. */
public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<TagItem> items;

    public TagAdapter(List<TagItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
        // TextView gets no layout params or style.
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null group or name shows as the text "null", through string concatenation.
        TagItem item = items.get(position);
        ((TextView) holder.itemView).setText(item.groupName + ": " + item.name);
    }
}
