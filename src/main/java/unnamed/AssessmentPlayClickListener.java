package unnamed;

import android.view.View;

/** The play icon on a downloaded assessment row of a training starts an attempt. */
public final class AssessmentPlayClickListener implements View.OnClickListener {
    public final TrainingListAdapter adapter;
    public final Document2 document;
    public final int position;

    public AssessmentPlayClickListener(TrainingListAdapter adapter, Document2 document, int position) {
        this.adapter = adapter;
        this.document = document;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemClick(position);
    }
}
