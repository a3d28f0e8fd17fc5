package unnamed;

import android.view.View;

/**
 * Opens the tapped training through the adapter's callback (the full row.s play button).
 */
public final class ResumeClickListener implements View.OnClickListener {
    public final TrainingAdapter.ViewHolder holder;
    public final ProgressRecord record;
    public final int position;

    public ResumeClickListener(TrainingAdapter.ViewHolder holder, ProgressRecord record, int position) {
        this.holder = holder;
        this.record = record;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ((TrainingAdapter) holder.getBindingAdapter()).callback.onTrainingSelected(record, position);
    }
}
