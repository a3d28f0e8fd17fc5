/*
 * Handles a tap on a row's online play control by building a content URL and passing it to the
 * system.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.library.LibraryFragment;

/** Plays a library course online: its content (getContent) opens in a viewer, without a download. */
public final class LibraryPlayOnlineClickListener implements View.OnClickListener {
    public final LibraryCourseAdapter adapter;
    public final int position;

    public LibraryPlayOnlineClickListener(LibraryCourseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        LibraryFragment fragment = (LibraryFragment) adapter.listener;
        // The row at this position must be a ContentItem.
        ContentItem item = (ContentItem) adapter.items.get(position);
        // The link is built from the instance URL, endpoint 6 and query parameters for the content
        // id, content type, course id and the fragment's token.
        String link = LMP.instance.getInstanceUrl() + LMP.instance.getEndpointUrl(6) + "&contentID=" + item.contentId
                + "&contentType=" + item.type + "&courseID=" + item.id + "&token=" + fragment.token;
        // ACTION_VIEW hands the link to whichever installed app handles it, such as a browser.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
