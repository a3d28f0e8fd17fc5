/*
 * Inflates every row from a single layout resource and leaves the filling of row views to
 * subclasses through CursorAdapter's bindView.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Copy of androidx ResourceCursorAdapter: a CursorAdapter whose rows are inflated from one layout. */
public abstract class ResourceCursorAdapter
        extends androidx.cursoradapter.widget.CursorAdapter
{
    public int layout;

    public int dropDownLayout;

    public LayoutInflater inflater;

    @Deprecated
    public ResourceCursorAdapter(Context context, int layout, Cursor c, boolean autoRequery)
    {
        super(context, c, autoRequery);
        // The drop-down layout starts out the same as the row layout.
        this.dropDownLayout = layout;
        this.layout = layout;
        // The inflater is fetched once from the context and reused for every row.
        this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        // attachToRoot is false because the list attaches the row itself. parent still supplies
        // the layout params.
        return this.inflater.inflate(this.layout, parent, false);
    }
}
