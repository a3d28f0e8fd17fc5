/*
 * Click handler for one list row that routes to the adapter's header listener: favorite items open
 * via onItemClick, others ask for download confirmation.
 */
package unnamed;

import android.view.View;

public class ItemClickListener2 implements android.view.View.OnClickListener {
    public final CourseListAdapter2 presenter;
    public final Document2 item;
    public final int position;

    public ItemClickListener2(CourseListAdapter2 courseListAdapter2, Document2 document2, int i) {
        this.presenter = courseListAdapter2;
        this.item = document2;
        // The position is captured when the listener is built and is the one reported on click,
        // even if the row has since moved.
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if (this.item.isFavorite) {
            PaperClickHandler headerListener = this.presenter.headerListener;
            headerListener.onItemClick(this.position);
        } else {
            PaperClickHandler headerListener2 = this.presenter.headerListener;
            headerListener2.showDownloadConfirmation(this.position);
        }
    }
}
