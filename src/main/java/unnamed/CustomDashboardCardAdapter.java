/*
 * RecyclerView adapter over a list of CardsRequest items. Each bound row shows the card's title on
 * a header colored from its color string, and loads the card's HTML into a WebView sized to the
 * card's height. The header's click listener is created per position.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.List;

/**
 * The server-defined dashboard cards: a colored header and the card's HTML content at its height.
 * A tap opens the card's page.
 */
public class CustomDashboardCardAdapter extends RecyclerView.Adapter<CustomDashboardCardAdapter.CardHolder> {
    public List<CardsRequest> items;
    public CustomCardListener listener;
    public Activity activity;

    public interface CustomCardListener {
    }

    public CustomDashboardCardAdapter(List<CardsRequest> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_dashboard_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        CardsRequest card = items.get(position);
        holder.header.setText(card.title);
        // Color.parseColor throws IllegalArgumentException on a malformed color string, for
        // example one without the leading #.
        holder.header.setBackgroundColor(Color.parseColor(card.headerColor));
        // card.height is in dp; multiplying by the screen density gives pixels. For example, 150
        // at density 2.0 becomes 300. The cast drops any fraction.
        holder.content.getLayoutParams().height = (int) (card.height * holder.itemView.getResources().getDisplayMetrics().density);
        // The HTML is loaded with an empty base URL and an empty history URL.
        holder.content.loadDataWithBaseURL("", card.content, "text/html", "utf-8", "");
        // Only the header takes taps, and its listener captures the position at bind time.
        holder.header.setOnClickListener(new DashboardItemClickListener(this, position));
    }

    public static class CardHolder extends RecyclerView.ViewHolder {
        public TextView header;
        public WebView content;

        public CardHolder(View v) {
            super(v);
            header = v.findViewById(R.id.title);
            content = v.findViewById(R.id.web_content);
        }
    }
}
