/*
 * On a tap, shows a long toast that describes the classroom session bound to the row.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

/**
 * Shows where and when the tapped classroom session takes place.
 */
public final class ClassroomItemClickListener implements View.OnClickListener {
    public final TrainingListAdapter adapter;
    public final ClassroomItem item;

    public ClassroomItemClickListener(TrainingListAdapter adapter, ClassroomItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The toast has three lines: the name, then "start - end", then the location. A null field
        // prints as the text null.
        Toast.makeText(v.getContext(), item.name + "\n" + item.startTime + " - " + item.endTime + "\n" + item.location, Toast.LENGTH_LONG).show();
    }
}
