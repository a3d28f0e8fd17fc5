package unnamed;

import android.view.View;

/**
 * A long press on an answer row of a match question starts dragging it. onLongClick returns
 * false, so the click is never consumed.
 */
public final class DragLongClickListener implements View.OnLongClickListener {
  public final AnswerOptionAdapter adapter;
  public final int position;
  public final AnswerOptionAdapter.AnswerOptionViewHolder viewHolder;

  @Override
  public final boolean onLongClick(View clickedView) {
    if (adapter.items.get(position).isRight) {
      ((MatchQuestionFragment) adapter.callback).dragHelper.startDrag(viewHolder);
    }
    return false;
  }

  public DragLongClickListener(AnswerOptionAdapter adapter, int position, AnswerOptionAdapter.AnswerOptionViewHolder viewHolder) {
    this.adapter = adapter;
    this.position = position;
    this.viewHolder = viewHolder;
  }
}
