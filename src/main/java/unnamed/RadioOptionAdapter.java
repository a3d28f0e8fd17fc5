/*
 * RecyclerView adapter that shows answer options as radio rows, each with its own grid of media
 * buttons. The assessmentUiType preference decides the layout. When it equals "1" in any case,
 * rows use the chromium layout, a highlighted selection driven by selectedIndex, and an extra
 * SelectionClickListener. Otherwise the checked state comes only from each option's selected flag.
 * The view holder binds the option text, the status colours and the click listeners that report
 * back by position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.List;

public class RadioOptionAdapter extends RecyclerView.Adapter<RadioOptionAdapter.RadioViewHolder> {
    public final List<AnswerItem> options;
    /**
     * -1 means no row is selected, so in the chromium mode every row is drawn unchecked with a
     * white background.
     */
    public int selectedIndex = -1;
    public OptionListener optionListener;
    public MediaButtonsAdapter.MediaClickListener answerListener;
    /**
     * Used for each row's GridLayoutManager, so it must be set before rows are bound.
     */
    public Context context;

    public RadioOptionAdapter(List<AnswerItem> options) {
        this.options = options;
    }

    public interface OptionListener {
        void toggleAnswer(int position);

        void onAnswerMediaChosen(int position, long mediaId);
    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // The preference is read twice here, and a null value falls through to the default
        // list_item_radio layout.
        if (LMP.instance.getPreferenceValue("assessmentUiType") != null && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1"))
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_radio_chromium, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_radio, parent, false);

        return new RadioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RadioViewHolder holder, int position) {
        // In the default mode this single bind sets the checked state from option.selected.
        holder.bind(position);

        if (LMP.instance.getPreferenceValue("assessmentUiType") != null && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")) {
            // In the chromium mode the row is bound again, then its checked state is overridden by
            // comparing the position with selectedIndex.
            holder.bind(position);
            holder.radioButton.setChecked(position == selectedIndex);

            if (selectedIndex == position) {

                // The selected row gets a green background with white text; every other row is
                // unchecked and gets the chromium checkbox background.
                holder.radioLayout.setBackgroundColor(Color.parseColor("#3BE8B0"));
                holder.answerText.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.radioButton.setChecked(false);
                holder.radioLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.answerText.setTextColor(Color.parseColor("#666666"));
                holder.radioLayout.setBackgroundResource(R.drawable.background_shape_checkbox_chromium);
            }
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public class RadioViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView answerRecycler;
        public final LinearLayout container;
        public final RadioButton radioButton;
        public final RobotoTextView answerText;
        /**
         * Not final because it is only looked up in the chromium mode, so it stays null in the
         * default mode.
         */
        public LinearLayout radioLayout;

        public RadioViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.option1);
            radioButton = itemView.findViewById(R.id.radio);
            answerText = itemView.findViewById(R.id.answer1);

            if (LMP.instance.getPreferenceValue("assessmentUiType") != null && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")) {
                radioLayout = itemView.findViewById(R.id.linear_radio_layout);

                // One listener instance is shared by the item view, the radio button and
                // radioLayout. bind later sets an OptionLayoutClickListener on the radio button,
                // and since a View keeps only one click listener, that one replaces this listener
                // there.
                SelectionClickListener clickListener = new SelectionClickListener(this);

                itemView.setOnClickListener(clickListener);
                radioButton.setOnClickListener(clickListener);
                radioLayout.setOnClickListener(clickListener);
            }

            answerRecycler = itemView.findViewById(R.id.recycler_view_answer);
        }

        public void bind(int position) {

            try {

                // An out-of-range position throws, is caught by the catch below and printed, and
                // leaves the row partly bound.
                AnswerItem option = options.get(position);
                answerText.setText(option.text);
                radioButton.setChecked(option.selected);

                // Status colours apply only when either the attempted-question preference or the
                // review-button preference equals "1".
                if ((LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") != null && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))) || (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1)))) {
                    // Status 1 maps to the green background, 2 to the red one, and 0 or any other
                    // value to no background resource.
                    container.setBackgroundResource(option.status == 0 ? 0 : (option.status == 1 ? R.drawable.assessment_background_green_color_shape : (option.status == 2 ? R.drawable.assessment_background_red_color_shape : 0)));
                }

                // The container, text and radio button each get their own
                // OptionLayoutClickListener carrying this row's position.
                container.setOnClickListener(new OptionLayoutClickListener(this, position));
                answerText.setOnClickListener(new OptionLayoutClickListener(this, position));
                radioButton.setOnClickListener(new OptionLayoutClickListener(this, position));

                // Three columns; a new layout manager and a new media adapter are created on every
                // bind.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);

                MediaButtonsAdapter mediaButtonsAdapter = new MediaButtonsAdapter(option.mediaItems);
                mediaButtonsAdapter.listener = answerListener;
                answerRecycler.setLayoutManager(gridLayoutManager);
                answerRecycler.setAdapter(mediaButtonsAdapter);
                answerRecycler.setVisibility(View.VISIBLE);
                // The media items are handed over twice: once to the MediaButtonsAdapter
                // constructor and again through setItems.
                mediaButtonsAdapter.setItems(option.mediaItems);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
