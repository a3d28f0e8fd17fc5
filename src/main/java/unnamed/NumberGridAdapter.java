/*
 * A RecyclerView adapter that shows one tappable label per EventRecord, using the record's name as
 * the text. Each bind attaches a NextQuestionClickListener built from this adapter and that row's
 * record. The list is held by reference, so changes to it show only after the caller notifies the
 * adapter.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.List;

public class NumberGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public NumberGridAdapter(List<EventRecord> items) {
        this.items = items;
    }

    public interface OnNumberClickListener {
    }

    public static class NumberViewHolder extends RecyclerView.ViewHolder {
        public TextView numberText;

        public NumberViewHolder(View view) {
            super(view);
            TextView textView = (TextView) view.findViewById(R.id.number);
            this.numberText = textView;
            TextView textView2 = (TextView) view.findViewById(R.id.questionNumberId);
        }
    }
    public final List<EventRecord> items;

    public OnNumberClickListener listener;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        NumberViewHolder numberViewHolder = (NumberViewHolder) holder;
        EventRecord eventRecord = this.items.get(i);
        numberViewHolder.numberText.setText(eventRecord.name);
        // A new listener is made on each bind, so a recycled holder's click goes to the record it
        // currently shows.
        numberViewHolder.numberText.setOnClickListener(new NextQuestionClickListener(this, eventRecord));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches the row itself.
        return new NumberViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_post_review_numbers_recyclerview_row, viewGroup, false));
    }
}
