package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The row holder a BasePreference binds to. */
public class PreferenceViewHolder extends RecyclerView.ViewHolder {
    public PreferenceViewHolder(View itemView) {
        super(itemView);
    }
}
