/*
 * On a tap, stores the holder's adapter position as the selected index of whichever of the three
 * option adapter types is bound. It then toggles the row through OptionLayoutClickListener and
 * redraws the list.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** In the "1" layout a tap anywhere on an option row selects that row and toggles its option. */
public final class SelectionClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;

    @Override
    public final void onClick(View view) {
        RecyclerView.Adapter<?> adapter = holder.getBindingAdapter();
        // This can be -1 (NO_POSITION) while the list is updating, and that value is stored
        // unchanged.
        int position = holder.getBindingAdapterPosition();
        if (adapter instanceof RadioOptionAdapter2) {
            ((RadioOptionAdapter2) adapter).selectedIndex = position;
        } else if (adapter instanceof RadioOptionAdapter) {
            ((RadioOptionAdapter) adapter).selectedIndex = position;
        } else if (adapter instanceof AnswerOptionAdapter2) {
            ((AnswerOptionAdapter2) adapter).selectedIndex = position;
        }
        OptionLayoutClickListener.toggle(holder, position);
        // A full refresh rebinds every row, not only the tapped one.
        adapter.notifyDataSetChanged();
    }

    public SelectionClickListener(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }
}
