/*
 * Click handler for one course row: a downloaded item asks the adapter's listener to confirm
 * deletion, otherwise to confirm download. Both pass the position fixed when the handler was
 * created.
 */
package unnamed;

import android.view.View;

public class ItemClickListener
        implements View.OnClickListener
{

    public final CourseItem item;

    public final CourseListAdapter2 host;

    public final int position;

    public ItemClickListener(CourseListAdapter2 host, CourseItem item, int position)
    {
        this.host = host;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        if (this.item.downloaded)
        {
            this.host.itemListener.confirmDelete(this.position);
            return;
        }
        this.host.itemListener.confirmDownload(this.position);
    }
}
