package unnamed;

import android.view.View;

public final class SelectionClickListener implements View.OnClickListener {
    public final RadioOptionAdapter2.OptionViewHolder holder;

    @Override
    public final void onClick(View view) {
        RadioOptionAdapter2.OptionViewHolder holder = this.holder;
        holder.adapter.selectedIndex = holder.g();

        RadioOptionAdapter2 adapter = holder.adapter;
        adapter.d(adapter.selectedIndex);
    }

    public SelectionClickListener(RadioOptionAdapter2.OptionViewHolder holder) {
        this.holder = holder;
    }
}
