/*
 * Shows media items as colored card buttons in a RecyclerView and reports binds and clicks to a
 * MediaClickListener. Each bind sets the label in white and parses the item's color string for the
 * card background. It then reports the list's first item to the listener and attaches an
 * AnswerClickListener for that card. setItems and setItemsWithKey swap in the caller's list and
 * redraw every row; the key variant also records selectedKey. The listener must be set before any
 * row is bound, because binding calls it without a null check.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.ArrayList;
import java.util.List;

public class MediaButtonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<MediaItem> items;
    public MediaClickListener listener;
    /**
     * Set only by setItemsWithKey. Nothing in this adapter reads it.
     */
    public String selectedKey;

    public MediaButtonsAdapter(List<MediaItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaButtonViewHolder vh = (MediaButtonViewHolder) holder;
        MediaItem item = items.get(position);

        vh.label.setText(item.label);
        vh.label.setTextColor(Color.WHITE);

        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // a string it cannot parse.
        vh.card.setCardBackgroundColor(Color.parseColor(item.color));
        List<MediaItem> items =MediaButtonsAdapter.this.items;

        // Every bind reports the first item, not the bound one. For example, binding position 2
        // still sends items.get(0)'s type and id.
        if(items != null) {
            if (items.size()>0)
                listener.onMediaSelected(items.get(0).type, items.get(0).id);
        }
        vh.card.setOnClickListener(new AnswerClickListener(vh,item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View root = StringHelper2.inflate(parent, R.layout.multimedia_buttons, parent, false);
        return new MediaButtonViewHolder(root);
    }

    public interface MediaClickListener {
        void onMediaChosen(int mediaType, long id);

        /**
         * A default no-op, so implementers only have to handle onMediaChosen.
         */
        default void onMediaSelected(int mediaType, long id) {
        }
    }

    public class MediaButtonViewHolder extends RecyclerView.ViewHolder {
        public final MediaButtonsAdapter outer = MediaButtonsAdapter.this;
        public CardView card;
        public TextView label;

        public MediaButtonViewHolder(View v) {
            super(v);

            label = v.findViewById(R.id.multimediaText);
            card = v.findViewById(R.id.multimediaCard);
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<MediaItem> items1){
        items=new ArrayList<>();
        // The caller's list is kept by reference, so its later changes appear on the next refresh.
        items=items1;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItemsWithKey(List<MediaItem> items1, String key) {
        items = new ArrayList<>();
        items = items1;
        selectedKey = key;
        notifyDataSetChanged();
    }
}
