package unnamed;

import android.view.View;

/** The play icon on a downloaded assessment row starts an attempt. */
public final class PlayIconClickListener implements View.OnClickListener {
    public final PaperListAdapter adapter;
    public final int position;

    public PlayIconClickListener(PaperListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.clickHandler.onItemClick(position);
    }
}
