/*
 * Binds the rows of a matching question from a list of MatchItem: each row shows the item's answer
 * text, and only rows flagged isRight can be long-pressed, dragged and swapped with one another
 * through onItemMove. Layout, colours and backgrounds depend on preference values read from
 * LMP.instance on every bind: assessmentUiType "1" selects the alternate layout and drawables, and
 * ATTEMPTED_QUESTION_STATUS or REVIEW_POST_PAPER_BUTTON_CLICK equal to "1" selects status
 * backgrounds. Rows with media get a nested three-column grid of media buttons whose clicks go to
 * itemListener. The list is held by reference, so swaps reorder the caller's own list.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.Collections;
import java.util.List;

public class AnswerOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OptionAdapterListener {
    public final MatchQuestionView callback;
    public final Context context;
    public final List<MatchItem> items;
    /**
     * One field shared by every row: each holder constructor and each media bind overwrites it, so
     * it points at the grid of whichever row was touched last.
     */
    public RecyclerView nestedRecyclerView;

    /**
     * Copied into each new MediaButtonsAdapter at bind time, so assigning it later affects only
     * rows bound after the change.
     */
    public MediaButtonsAdapter.MediaClickListener itemListener;

    public class AnswerOptionViewHolder extends RecyclerView.ViewHolder implements OptionViewHolderListener {
        public final LinearLayout background;
        public final TextView iconView;
        public final TextView textView;

        public AnswerOptionViewHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(R.id.text);
            this.background = (LinearLayout) view.findViewById(R.id.background);
            this.iconView = (TextView) view.findViewById(R.id.icon);
            // Writes the adapter-wide field rather than a holder field, so with several rows the
            // last holder created wins.
            nestedRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_answer);
        }

        /**
         * Drag start and drag end leave the row's look unchanged.
         */
        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemCleared() {
        }
    }

    public AnswerOptionAdapter(Context context, List<MatchItem> items, MatchQuestionView matchQuestionView) {
        this.callback = matchQuestionView;
        // Only the application context is kept, and it is used for colours and the grid layout
        // manager, so the adapter holds no reference to the Activity that passed it in.
        this.context = context.getApplicationContext();
        this.items = items;
    }

    /** A dragged answer changes places with the answer it is dropped on; the questions stay. */
    @Override
    public boolean onItemMove(int from, int to) {
        // Refuses NO_POSITION (-1) and any move with a non-answer at either end; for example,
        // dropping item 3 on item 1 when item 1 is not isRight returns false and nothing changes.
        if (from < 0 || to < 0 || !items.get(from).isRight || !items.get(to).isRight) {
            return false;
        }
        // This is a swap, not a shift: moving 1 to 4 exchanges just those two entries and leaves 2
        // and 3 where they are.
        Collections.swap(items, from, to);
        notifyItemMoved(from, to);
        return true;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) int i) {
        AnswerOptionViewHolder answerOptionViewHolder = (AnswerOptionViewHolder) holder;
        try {
            answerOptionViewHolder.textView.setText(this.items.get(i).answer);
            // Either flag equal to "1" selects the item's own status background.
            if ((LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") != null && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))) || (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1)))) {
                answerOptionViewHolder.background.setBackgroundResource(this.items.get(i).getStatusBackground());
            }
            if (this.items.get(i).isRight) {
                // Default look (assessmentUiType missing or not "1"); -1 as an ARGB int is opaque
                // white.
                if (LMP.instance.getPreferenceValue("assessmentUiType") == null || !LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")) {
                    if ((LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") != null && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))) || (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1)))) {
                        answerOptionViewHolder.background.setBackgroundResource(this.items.get(i).getStatusBackground());
                    } else {
                        answerOptionViewHolder.background.setBackgroundColor(-1);
                    }
                    answerOptionViewHolder.iconView.setTextColor(-1);
                    answerOptionViewHolder.textView.setTextColor(this.context.getResources().getColor(R.color.main_color_500));
                } else {
                    // Alternate look for answers: a checkbox-style drawable and grey text,
                    // whatever the review flags say.
                    answerOptionViewHolder.background.setBackgroundResource(R.drawable.background_shape_checkbox_chromium);
                    answerOptionViewHolder.textView.setTextColor(Color.parseColor("#666666"));
                }
            } else if (LMP.instance.getPreferenceValue("assessmentUiType") == null || !LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")) {
                answerOptionViewHolder.background.setBackgroundColor(this.context.getResources().getColor(R.color.main_color_500));
                answerOptionViewHolder.iconView.setTextColor(this.context.getResources().getColor(R.color.main_color_500));
                answerOptionViewHolder.textView.setTextColor(-1);
            } else {
                answerOptionViewHolder.background.setBackgroundResource(R.drawable.background_shape);
                answerOptionViewHolder.textView.setTextColor(Color.parseColor("#FFFFFF"));
            }
            // Holders are recycled, so the listener is cleared for non-answers; otherwise a row
            // that last showed an answer would stay draggable.
            if (this.items.get(i).isRight) {
                // Position i is captured at bind time and handed to the drag listener together
                // with this adapter and holder.
                answerOptionViewHolder.background.setOnLongClickListener(new DragLongClickListener(this, i, answerOptionViewHolder));
            } else {
                answerOptionViewHolder.background.setOnLongClickListener(null);
            }
            if (this.items.get(i).hasMedia) {
                nestedRecyclerView = (RecyclerView) answerOptionViewHolder.itemView.findViewById(R.id.recycler_view_answer);
                // A new three-column grid and a new media adapter are built on every bind of a
                // media row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 3);
                MediaButtonsAdapter mediaButtonsAdapter = new MediaButtonsAdapter(this.items.get(i).mediaItems);
                mediaButtonsAdapter.listener = this.itemListener;
                nestedRecyclerView.setLayoutManager(gridLayoutManager);
                nestedRecyclerView.setAdapter(mediaButtonsAdapter);
                nestedRecyclerView.setVisibility(View.VISIBLE);
                List<MediaItem> mediaItems = this.items.get(i).mediaItems;
                mediaButtonsAdapter.setItems(mediaItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        AnswerOptionViewHolder answerOptionViewHolder;
        // The UI type is read when each holder is created, so holders made before the preference
        // changes keep their old layout.
        if (LMP.instance.getPreferenceValue("assessmentUiType") == null || !LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")) {
            answerOptionViewHolder = new AnswerOptionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_drag_and_drop_social, viewGroup, false));
        } else {
            answerOptionViewHolder = new AnswerOptionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_drag_and_drop_social_chromium, viewGroup, false));
        }
        return answerOptionViewHolder;
    }
}
