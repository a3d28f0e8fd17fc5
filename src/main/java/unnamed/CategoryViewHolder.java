/*
 * Holds a library category row's title text and the layout the adapter binds, looked up by id once
 * when the holder is made, so a reused row needs no new lookup.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.chromium.R;

/** A library category row. */
public class CategoryViewHolder extends RecyclerView.ViewHolder {
    public TextView categoryTitle;
    public View categoryLayout;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        categoryTitle = itemView.findViewById(R.id.category_title);
        categoryLayout = itemView.findViewById(R.id.category_layout);
    }
}
