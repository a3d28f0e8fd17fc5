package unnamed;

import android.view.View;

/**
 * Opens the tapped training through the adapter's callback (the play button of the compact and the full row).
 */
public final class PlayClickListener implements View.OnClickListener {
    public final TrainingAdapter.ViewHolder holder;
    public final ProgressRecord record;
    public final int position;

    public PlayClickListener(TrainingAdapter.ViewHolder holder, ProgressRecord record, int position) {
        this.holder = holder;
        this.record = record;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ((TrainingAdapter) holder.getBindingAdapter()).callback.onTrainingSelected(record, position);
    }
}
