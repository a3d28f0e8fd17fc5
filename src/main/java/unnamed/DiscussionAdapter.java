/*
 * Binds a list of LabelPair entries to discussion rows, showing each pair's key as the title and
 * its value as the description. onCreateViewHolder inflates list_item_discussion, and
 * DiscussionViewHolder looks up the two text views once, so each bind only sets their text.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.List;

public class DiscussionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public List<LabelPair> discussions;

    /**
     * Keeps the given list itself, not a copy, so later changes to it reach the adapter.
     */
    public DiscussionAdapter(List<LabelPair> discussion){
        discussions = discussion;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType){
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_discussion, parent, false);

        return new DiscussionViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position){
        // The cast holds because onCreateViewHolder only creates DiscussionViewHolder instances.
        DiscussionViewHolder h = (DiscussionViewHolder) holder;
        LabelPair discussion = discussions.get(position);
        h.titleView.setText(discussion.key);
        h.descriptionView.setText(discussion.value);
    }


    @Override
    public int getItemCount(){
        discussions.size();
        return discussions.size();
    }


    public class DiscussionViewHolder extends RecyclerView.ViewHolder {

        public RobotoTextView titleView;
        public RobotoTextView descriptionView;


        public DiscussionViewHolder(View view) {
            super(view);
            titleView = (RobotoTextView)view.findViewById(R.id.discussion_title);
            descriptionView = (RobotoTextView)view.findViewById(R.id.discussion_description);
        }

    }
}
