package unnamed;

import android.view.View;

/** "Download" on an assessment row of a training asks to download the paper. */
public final class AssessmentDownloadClickListener implements View.OnClickListener {
    public final TrainingListAdapter adapter;
    public final Document2 document;
    public final int position;

    public AssessmentDownloadClickListener(TrainingListAdapter adapter, Document2 document, int position) {
        this.adapter = adapter;
        this.document = document;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.showDownloadConfirmation(position);
    }
}
