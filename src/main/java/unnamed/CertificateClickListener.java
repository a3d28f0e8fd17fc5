package unnamed;

import android.view.View;

/**
 * Click listener of a training's certificate button. The app has no certificate request, so a tap does nothing.
 */
public final class CertificateClickListener implements View.OnClickListener {
    public final TrainingAdapter.ViewHolder holder;
    public final int position;

    public CertificateClickListener(TrainingAdapter.ViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
    }
}
