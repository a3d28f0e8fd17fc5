/*
 * RecyclerView adapter that shows AnswerItem options as single-choice radio rows. When the
 * "assessmentUiType" preference equals "1", ignoring case, it inflates the alternate layout, the
 * holder attaches SelectionClickListener to the row, radio button and radio layout, and binding
 * highlights the row at selectedIndex. In every mode bind fills text and check state from the
 * AnswerItem, tints the row by status while a review preference is "1", and attaches
 * OptionLayoutClickListener to the option layout, text and radio button. Because bind runs after
 * the holder is built, the radio button's SelectionClickListener is replaced by the
 * OptionLayoutClickListener.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.List;

public class RadioOptionAdapter2
        extends RecyclerView.Adapter {
    public final List<AnswerItem> options;
    public OptionClickListener clickListener;


    /**
     * Row drawn as selected in the "1" mode; -1 matches no position, so every row is drawn
     * unselected.
     */
    public int selectedIndex = -1;

    public RadioOptionAdapter2(List<AnswerItem> options) {
        this.options = options;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = null;

        // The preference is read twice; a null value picks the default layout.
        if (LMP.instance.getPreferenceValue("assessmentUiType") != null && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")) {
            view = StringHelper2.inflate(parent, R.layout.list_item_radio_chromium, parent, false);
        } else {
            view = StringHelper2.inflate(parent, R.layout.list_item_radio, parent, false);
        }

        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // bind runs in every mode and, in mode "1", runs again before the check mark is
        // overwritten from selectedIndex, so there AnswerItem.selected does not decide the final
        // state.
        OptionViewHolder viewHolder = (OptionViewHolder) holder;
        viewHolder.bind(position);

        if(LMP.instance.getPreferenceValue("assessmentUiType")!=null && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")){
            viewHolder.bind(position);
            viewHolder.radioButton.setChecked(position == selectedIndex);

            // Example: with selectedIndex 2, row 2 is checked with a #3BE8B0 background and
            // #FFFFFF text; every other row is unchecked, gets #666666 text, and its white color
            // is then replaced by the checkbox drawable since setBackgroundResource runs last.
            if(selectedIndex == position) {
                viewHolder.radioLayout.setBackgroundColor(Color.parseColor("#3BE8B0"));
                viewHolder.answerText.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                viewHolder.radioButton.setChecked(false);
                viewHolder.radioLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                viewHolder.answerText.setTextColor(Color.parseColor("#666666"));
                viewHolder.radioLayout.setBackgroundResource(R.drawable.background_shape_checkbox_chromium);
            }
        }
    }

    public interface OptionClickListener {
        void toggleOption(int position);
    }

    public class OptionViewHolder
            extends RecyclerView.ViewHolder {
        public final LinearLayout optionLayout;
        public LinearLayout radioLayout;
        public final RadioButton radioButton;
        public final RobotoTextView answerText;

        public OptionViewHolder(final View view) {
            super(view);

            // radioLayout is looked up only in mode "1" and stays null otherwise, so it may be
            // used only in that mode.
            optionLayout = view.findViewById(R.id.option1);
            radioButton = view.findViewById(R.id.radio);
            answerText = view.findViewById(R.id.answer1);

            if(LMP.instance.getPreferenceValue("assessmentUiType")!=null && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")) {
                radioLayout = view.findViewById(R.id.linear_radio_layout);

                SelectionClickListener selectionClickListener = new SelectionClickListener(this);
                view.setOnClickListener(selectionClickListener);
                radioButton.setOnClickListener(selectionClickListener);
                radioLayout.setOnClickListener(selectionClickListener);
            }
        }

        public void bind(final int index) {
            final AnswerItem foption = options.get(index);

            answerText.setText(foption.text);
            radioButton.setChecked(foption.selected);             // Seleccionado

            // Mostrar el estado de la respuesta seleccionada para una pregunta
            if(LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS")!=null && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))
                    || LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK")!=null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1))) {
                // Status 1 picks assessment_background_green_color_shape, 2 the red shape, and any
                // other value 0, which clears the background. Outside these review states the
                // background is left untouched, so a recycled row keeps whatever it showed before.
                optionLayout.setBackgroundResource(
                        foption.status == 1 ? R.drawable.assessment_background_green_color_shape :
                                foption.status == 2 ? R.drawable.assessment_background_red_color_shape : 0
                );
            }

            // A fresh listener holding this holder and index is made on each bind for all three
            // views, so a click reports the position the row was last bound to.
            optionLayout.setOnClickListener(new OptionLayoutClickListener(this, index));

            answerText.setOnClickListener(new OptionLayoutClickListener(this, index));

            radioButton.setOnClickListener(new OptionLayoutClickListener(this, index));
        }
    }
}
