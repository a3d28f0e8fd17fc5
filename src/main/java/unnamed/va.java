package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class va
        extends androidx.cursoradapter.widget.CursorAdapter
{
    public int r;

    public int s;

    public LayoutInflater t;

    @Deprecated
    public va(Context context, int layout, Cursor c, boolean autoRequery)
    {
        super(context, null, autoRequery);
        this.s = layout;
        this.r = layout;
        this.t = ((LayoutInflater)context.getSystemService("layout_inflater"));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        return this.t.inflate(this.r, parent, false);
    }
}
