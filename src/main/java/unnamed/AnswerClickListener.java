/*
 * Click handler for one media button that reports the clicked item's type and id to the outer
 * adapter's listener.
 */
package unnamed;

import android.view.View;

public final class AnswerClickListener implements View.OnClickListener {
    public final MediaButtonsAdapter.MediaButtonViewHolder holder;
    public final MediaItem item;

    public AnswerClickListener(MediaButtonsAdapter.MediaButtonViewHolder mediaButtonViewHolder, MediaItem mediaItem) {
        this.holder = mediaButtonViewHolder;
        this.item = mediaItem;
    }

    @Override
    public final void onClick(View view) {
        MediaButtonsAdapter.MediaButtonViewHolder mediaButtonViewHolder = this.holder;
        MediaItem mediaItem = this.item;
        // A non-null selectedKey on the outer adapter sends the click to onMediaSelected; with no
        // key it goes to onMediaChosen.
        if (mediaButtonViewHolder.outer.selectedKey != null) {
            mediaButtonViewHolder.outer.listener.onMediaSelected(mediaItem.type, mediaItem.id);
        } else {
            mediaButtonViewHolder.outer.listener.onMediaChosen(mediaItem.type, mediaItem.id);
        }
    }
}
