/*
 * Looks up the row's views once, when the holder is created, so the adapter can bind without
 * calling findViewById again. Several fields use ids whose names describe other content, so check
 * the id, not the field name, to see which layout view a field holds. For example, pageCount reads
 * R.id.attempt and refreshButton reads R.id.start.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

/** An assessment row of a training's object list (layout list_item_google_cards_papers). */
public class PaperViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout paperLayout;
    public final ImageView coverImage;
    public final RobotoTextView title, status, pageCount, author, category, language, code, playIcon, refreshButton;

    public PaperViewHolder(View itemView) {
        super(itemView);
        // If the layout lacks one of these ids, findViewById returns null and that field stays
        // null.
        paperLayout = itemView.findViewById(R.id.paper_layout);
        coverImage = itemView.findViewById(R.id.image);
        title = itemView.findViewById(R.id.name);
        status = itemView.findViewById(R.id.downloadStatus);
        pageCount = itemView.findViewById(R.id.attempt);
        author = itemView.findViewById(R.id.previous_score);
        category = itemView.findViewById(R.id.endDate);
        language = itemView.findViewById(R.id.bestStatus);
        code = itemView.findViewById(R.id.result);
        playIcon = itemView.findViewById(R.id.playIcon);
        refreshButton = itemView.findViewById(R.id.start);
    }
}
