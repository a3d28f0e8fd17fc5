/*
 * Shows each ResponseItem in the platform's two-line list row and opens the AskExpertResponse
 * screen for that item when it is tapped.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.ask_expert.ask_expert_response.AskExpertResponse;

import java.util.List;

/**
 * The ask-expert query list: subject and whether the expert has replied. A tap opens the query
 * with its response.
 */
public class ResponseAdapter extends ArrayAdapter<ResponseItem> {

    public ResponseAdapter(Context context, List<ResponseItem> items) {
        // ArrayAdapter fills text1 with each item's toString, which is its querySubject.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final ResponseItem item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text2)).setText(LMP.translate(item.resolveStatus == 1 ? "Resolved" : "Pending"));
        // The listener is set again on every getView call, so a recycled row opens the item now at
        // this position.
        view.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), AskExpertResponse.class);
            // The id travels as a string, so 42 becomes "42".
            intent.putExtra("query_id", String.valueOf(item.queryId));
            // NEW_TASK is added because the adapter's context need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        });
        return view;
    }
}
