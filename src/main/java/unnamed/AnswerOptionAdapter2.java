/*
 * Recycler adapter that shows one checkbox row per answer option, each row holding a three-column
 * grid of media buttons. Stored preferences control rendering: an assessmentUiType of 1 picks the
 * alternate layout and highlights the single row at selectedIndex, and either review preference
 * set to 1 tints rows by their result status. Row clicks are handled by position-bound listeners
 * installed during binding.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.List;

public class AnswerOptionAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<AnswerItem> questions;
    /**
     * Handed to each row's nested media adapter as its listener.
     */
    public MediaButtonsAdapter.MediaClickListener answerListener;
    /**
     * Position of the highlighted row when assessmentUiType is 1; -1 highlights none.
     */
    public int selectedIndex = -1;
    /**
     * Passed to each row's GridLayoutManager and assigned from outside the adapter.
     */
    public Context context;
    public OptionListener listener;

    public interface OptionListener {
        void toggleAnswer(int position);
    }

    public AnswerOptionAdapter2(List<AnswerItem> questions) {
        this.questions = questions;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates OptionViewHolder, so this cast holds.
        OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
        optionViewHolder.bind(position);
        if (LMP.instance.getPreferenceValue("assessmentUiType") != null && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")) {
            optionViewHolder.bind(position);
            // In this mode the checkbox follows selectedIndex, overriding the selected flag that
            // bind set.
            optionViewHolder.checkBox.setChecked(position == selectedIndex);
            if (selectedIndex == position) {
                optionViewHolder.optionLayout.setBackgroundColor(Color.parseColor("#3BE8B0"));
                optionViewHolder.answerText.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                optionViewHolder.checkBox.setChecked(false);
                optionViewHolder.optionLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                optionViewHolder.answerText.setTextColor(Color.parseColor("#666666"));
                // The drawable resource replaces the white color set just before as the row
                // background.
                optionViewHolder.optionLayout.setBackgroundResource(R.drawable.background_shape_checkbox_chromium);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The preference is compared case-insensitively with 1; a missing value picks the default
        // layout.
        if (LMP.instance.getPreferenceValue("assessmentUiType") != null && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")) {
            return new OptionViewHolder(StringHelper2.inflate(parent, R.layout.list_item_checkbox_chromium, parent, false));
        } else {
            return new OptionViewHolder(StringHelper2.inflate(parent, R.layout.list_item_checkbox, parent, false));
        }
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout optionLayout;
        public final CheckBox checkBox;
        public final RobotoTextView answerText;
        public final RecyclerView answerRecycler;

        public OptionViewHolder(View itemView) {
            super(itemView);
            optionLayout = itemView.findViewById(R.id.option);
            checkBox = itemView.findViewById(R.id.checkbox);
            answerText = itemView.findViewById(R.id.answer);
            answerRecycler = itemView.findViewById(R.id.recycler_view_answer);

            // These whole-row listeners are set once per holder; bind later replaces the ones on
            // the checkbox and option layout with position-bound listeners.
            if (LMP.instance.getPreferenceValue("assessmentUiType") != null && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")) {
                SelectionClickListener myClickListener = new SelectionClickListener(this);
                itemView.setOnClickListener(myClickListener);
                checkBox.setOnClickListener(myClickListener);
                optionLayout.setOnClickListener(myClickListener);
            }
        }

        /**
         * Any exception while binding is caught and printed, so a failing row stays partly filled
         * instead of crashing the list.
         */
        public void bind(int position) {
            try {
                AnswerItem question = questions.get(position);
                answerText.setText(question.text);
                checkBox.setChecked(question.selected);

                // Mark the option as correct or incorrect when reviewing attempted questions
                if (LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") != null && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1)) || LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1))) {
                    // Result status 1 gives the green shape, 2 the red shape, and 0 or any other
                    // value clears the background.
                    optionLayout.setBackgroundResource(question.resultStatus == 0 ?
                            0 :
                            question.resultStatus == 1 ?
                                    R.drawable.assessment_background_green_color_shape :
                                    question.resultStatus == 2 ?
                                            R.drawable.assessment_background_red_color_shape : 0);
                }

                // New listeners are built on every bind so that each carries the row's current
                // position.
                optionLayout.setOnClickListener(new OptionLayoutClickListener(this, position));

                answerText.setOnClickListener(new OptionLayoutClickListener(this, position));

                checkBox.setOnClickListener(new OptionLayoutClickListener(this, position));

                // A fresh media adapter and three-column grid are created on each bind, and the
                // media list is always made visible, even when it has no items.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                MediaButtonsAdapter mediaAdapter = new MediaButtonsAdapter(question.mediaItems);
                mediaAdapter.listener = answerListener;
                answerRecycler.setLayoutManager(gridLayoutManager);
                answerRecycler.setAdapter(mediaAdapter);
                answerRecycler.setVisibility(View.VISIBLE);
                mediaAdapter.setItems(question.mediaItems);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
}
