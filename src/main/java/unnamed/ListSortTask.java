/*
 * Runnable that passes the held list and the constant 4 to ListSorter.sort.
 */
package unnamed;

import java.util.ArrayList;

public final class ListSortTask
        implements Runnable
{
    public final ArrayList items;

    public ListSortTask(ArrayList items)
    {
        this.items = items;
    }

    @Override
    public void run()
    {
        ListSorter.sort(items, 4);
    }
}
