/*
 * ItemTouchHelper callback that lets rows be dragged up or down, reports each move to an
 * OptionAdapterListener, and lifts the dragged row above its siblings while it is held. During a
 * drag onChildDraw saves the row's elevation in a view tag and raises it; clearView restores that
 * elevation, resets translation and alpha and tells the holder the interaction ended. Swipe
 * directions are 0 and long-press dragging is off, so a drag has to be begun by calling startDrag
 * on the ItemTouchHelper.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.chromium.R;

public class SwipeElevationCallback extends ItemTouchHelper.Callback {
    public final OptionAdapterListener listener;

    public SwipeElevationCallback(OptionAdapterListener listener) {
        this.listener = listener;
    }

    /** Only the answer rows move, up and down; a drag is started by a long press on an answer. */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Positions are binding-adapter positions; the listener's boolean is handed back to
        // ItemTouchHelper, which treats true as the row having moved to the target.
        return listener.onItemMove(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;

        // Restorar elevación
        final Object originalElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
        // The tag holds a Float only if onChildDraw stored one during a drag; it is cleared either
        // way so the next drag captures a fresh original elevation.
        if (originalElevation instanceof Float) {
            itemView.setElevation((Float) originalElevation);
        }
        itemView.setTag(R.id.item_touch_helper_previous_elevation, null);

        itemView.setTranslationX(0);
        itemView.setTranslationY(0);
        viewHolder.itemView.setAlpha(1.0f);

        // Holders that implement OptionViewHolderListener are told the drag or swipe has finished.
        if (viewHolder instanceof OptionViewHolderListener) {
            ((OptionViewHolderListener) viewHolder).onItemCleared();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // action state 1: swiping
        if (actionState == 1) {
            // fade out or fade in
            float alpha = 1f - Math.abs(dX) / viewHolder.itemView.getWidth();
            // Example: a row 400 px wide swiped by dX -100 gets alpha 1 - 100/400 = 0.75, and a
            // full-width swipe reaches 0.
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            View itemView = viewHolder.itemView;

            // Runs only while the user holds the row, and only once per drag because the tag is
            // then set: the row rises to 1 above the highest elevation among the other visible
            // children, so siblings at 0 and 4 give 5.
            if (isCurrentlyActive) {
                // Si la nueva elevación no ha sido asignada asignarla
                if (itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                    final float originalElevation = itemView.getElevation();
                    float maxElevation = 0f;

                    for (int i = 0, n = recyclerView.getChildCount(); i < n; i++) {
                        final View child = recyclerView.getChildAt(i);

                        if (child == itemView) {
                            continue;
                        }

                        final float elevation = child.getElevation();

                        if (elevation > maxElevation) {
                            maxElevation = elevation;
                        }
                    }

                    itemView.setElevation(maxElevation + 1);
                    itemView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }

            // Translation is applied on every frame, including the settle animation after release
            // when isCurrentlyActive is false.
            itemView.setTranslationX(dX);
            itemView.setTranslationY(dY);
        }
    }
}
