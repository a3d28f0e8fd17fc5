package unnamed;

import android.view.View;

/** "Download" on an assessment row asks to download the paper. */
public final class StartButtonClickListener implements View.OnClickListener {
    public final PaperListAdapter adapter;
    public final int position;

    public StartButtonClickListener(PaperListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.clickHandler.showDownloadConfirmation(position);
    }
}
