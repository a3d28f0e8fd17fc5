/*
 * Recycler adapter that lists the correct answers of a matching question, one row per MatchItem.
 * Each bind sets the answer text. It applies the item's status background when a stored attempted
 * or review preference equals "1", and highlights the text only for status-1 items in the
 * attempted case. When an item has media it fills a three-column grid of media buttons. Rows are
 * reused, so the text colour and the media list's visibility are set on both branches.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.List;

public class CorrectAnswersAdapter extends RecyclerView.Adapter {
  /**
   * The application context is held rather than the caller's context. It is used for the inflater,
   * colours and the grid layout manager.
   */
  public final Context appContext;
  public final List<MatchItem> items;
  public final LayoutInflater inflater;
  /**
   * Each new holder overwrites this field, so it points at the media list of the most recently
   * created row.
   */
  public RecyclerView recyclerView;

  public CorrectAnswersAdapter(final Context context, final List<MatchItem> items) {
    appContext = context.getApplicationContext();
    this.items = items;
    inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    AnswerViewHolder answerViewHolder = (AnswerViewHolder) holder;
    // Any exception while binding is printed and swallowed, which can leave the row partly bound.
    try {
      answerViewHolder.answerText.setText(items.get(position).answer);
      // Either preference equal to "1", in any letter case, applies the status background. The
      // null checks come first because the stored values may be absent.
      if (LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") != null && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1)) || LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1))) {

        answerViewHolder.answerBackground.setBackgroundResource(items.get(position).getStatusBackground());

      }

      // The highlight needs both status 1 and the attempted flag. With only the review flag set,
      // the row gets the background above but keeps the layout's text colours.
      if (items.get(position).status == 1 && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") != null && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))) {
        answerViewHolder.answerBackground.setBackgroundResource(items.get(position).getStatusBackground());
        answerViewHolder.answerText.setTextColor(appContext.getResources().getColor(R.color.main_color_500));
      } else {
        answerViewHolder.answerText.setTextColor(answerViewHolder.textColors);
      }
      if (items.get(position).hasMedia) {
        // A new grid manager and media adapter are built on every bind, with three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(appContext, 3);
        MediaButtonsAdapter mediaAdapter = new MediaButtonsAdapter(items.get(position).mediaItems);
        mediaAdapter.listener = null;
        // Use the list of the row being bound, not the one of the last created row.
        RecyclerView answerRecycler = answerViewHolder.answerRecycler;
        answerRecycler.setLayoutManager(gridLayoutManager);
        answerRecycler.setAdapter(mediaAdapter);
        answerRecycler.setVisibility(View.VISIBLE);
        mediaAdapter.setItems(items.get(position).mediaItems);
      } else {
        answerViewHolder.answerRecycler.setVisibility(View.GONE);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself.
    final View v = inflater.inflate(R.layout.list_item_recycler_view_correct_answers_mtf, parent, false);
    return new AnswerViewHolder(v);
  }

  public class AnswerViewHolder extends RecyclerView.ViewHolder {
    public final RobotoTextView answerText;
    public final LinearLayout answerBackground;
    public final RecyclerView answerRecycler;
    // the layout's text colours, put back on a reused row that is not highlighted
    public final ColorStateList textColors;

    public AnswerViewHolder(final View view) {
      super(view);
      answerBackground = (LinearLayout) view.findViewById(R.id.linearAnswersBackground);
      answerText = (RobotoTextView) view.findViewById(R.id.text_correct_answer);
      textColors = answerText.getTextColors();
      TextView tv_maths_icon = view.findViewById(R.id.icon);
      answerRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_answer);
      recyclerView = answerRecycler;
    }

  }
}
