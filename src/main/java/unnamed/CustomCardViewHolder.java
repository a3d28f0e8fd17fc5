/*
 * RecyclerView holder that looks up a card's container and title views once, at construction, so
 * binding code can reuse them without searching again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.chromium.R;

public class CustomCardViewHolder extends RecyclerView.ViewHolder {
  public CardView cardView;
  public TextView titleView;

  public CustomCardViewHolder(View itemView) {
    super(itemView);
    // findViewById gives null if the layout lacks that id.
    cardView = itemView.findViewById(R.id.customCard);
    titleView = itemView.findViewById(R.id.customCardTitle);
  }
}
