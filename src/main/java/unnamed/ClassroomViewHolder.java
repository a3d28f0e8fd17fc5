/*
 * Holds the title, date text and action button of a classroom row. They are looked up once when
 * the holder is made, so binding code reuses them without searching the layout.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.chromium.R;

/**
 * Views of a classroom row (list_item_classroom).
 */
public class ClassroomViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView dateView;
    public Button actionButton;

    public ClassroomViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.title);
        // The date text comes from the startDate id and the button from the operationButton id. If
        // the layout lacks an id, findViewById returns null and the field stays null.
        dateView = (TextView) view.findViewById(R.id.startDate);
        actionButton = (Button) view.findViewById(R.id.operationButton);
    }
}
