package unnamed;

import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A long press starts a drag only if the item at position allows it. onLongClick always returns
 * false, so the click is never consumed.
 */
public final class DragLongClickListener implements View.OnLongClickListener {
  public final DragTouchHelper itemTouchHelper;
  public final int position;
  public final DragTouchHelper.DragItemInfo viewHolder;

  @Override
  public final boolean onLongClick(View clickedView) {
    DragTouchHelper helper = this.itemTouchHelper;
    int itemPosition = this.position;
    RecyclerView.z holder = this.viewHolder;
    if (helper.dragItems.get(itemPosition).canDrag) {
      DragHelper dragHelper;
      boolean dragEnabled;
      tryStartDrag:
      {
        String.valueOf(itemPosition);
        dragHelper = (((MatchQuestionFragment) helper.host).dragHelper);
        int movementFlags = dragHelper.listener.getMovementFlags(dragHelper.recyclerView, holder);
        // Movement flags keep the drag directions in bits 16 to 23, so any bit set there permits
        // dragging.
        if ((0xff0000 & movementFlags) != 0) {
          dragEnabled = true;
        } else {
          dragEnabled = false;
        }
        if (!dragEnabled) {
          break tryStartDrag;
        }
        // holder.a must have the helper's own RecyclerView as its parent. Otherwise no drag starts
        // and an error is logged.
        if (holder.a.getParent() != dragHelper.recyclerView) {
          break tryStartDrag;
        }
        // A previous tracker is recycled before a fresh one is obtained, and the offsets restart
        // at zero.
        if (dragHelper.velocityTracker != null) {
          dragHelper.velocityTracker.recycle();
        }
        dragHelper.velocityTracker = VelocityTracker.obtain();
        dragHelper.dY = 0F;
        dragHelper.dX = dragHelper.dY;
        dragHelper.selectViewHolder(holder, 2);
        return false;
      }

      // Breaking out of the labelled block lands here, and dragEnabled tells which check failed.
      if (!dragEnabled) {
        String notEnabledMessage = "Start drag has been called but dragging is not enabled";
        Log.e("ItemTouchHelper", notEnabledMessage);
      } else {
        String notChildMessage = "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.";
        Log.e("ItemTouchHelper", notChildMessage);
      }
    }

    return false;
  }

  public DragLongClickListener(DragTouchHelper itemTouchHelper, int position, DragTouchHelper.DragItemInfo viewHolder) {
    this.itemTouchHelper = itemTouchHelper;
    this.position = position;
    this.viewHolder = viewHolder;
  }
}
