package unnamed;

import android.widget.ListView;

/** AutoScroller for a ListView: scrolls the list while the pointer is near its top or bottom edge. */
public class ListScroller extends AutoScroller {
    public final ListView listView;

    public ListScroller(ListView listView) {
        super(listView);
        this.listView = listView;
    }
}
