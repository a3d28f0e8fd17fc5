/*
 * Sends a tap on an answer option to whichever adapter bound the row, and that adapter passes the
 * position to its own listener. toggle is static so other views in the row can call it too.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A tap on an answer option's row, text, check box or radio button toggles that option in its question fragment. */
public final class OptionLayoutClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final int position;

    public OptionLayoutClickListener(RecyclerView.ViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        toggle(holder, position);
    }

    public static void toggle(RecyclerView.ViewHolder holder, int position) {
        // The adapter types are checked in order. A row bound to none of the three types, or not
        // bound at all (null), is ignored.
        RecyclerView.Adapter<?> adapter = holder.getBindingAdapter();
        if (adapter instanceof AnswerOptionAdapter2) {
            ((AnswerOptionAdapter2) adapter).listener.toggleAnswer(position);
        } else if (adapter instanceof RadioOptionAdapter2) {
            ((RadioOptionAdapter2) adapter).clickListener.toggleOption(position);
        } else if (adapter instanceof RadioOptionAdapter) {
            ((RadioOptionAdapter) adapter).optionListener.toggleAnswer(position);
        }
    }
}
