/*
 * Opens a dashboard card's web page in a WebTest fragment layered over the dashboard when that
 * card is clicked. The adapter's listener must be the DashboardFragment. The card is looked up in
 * that fragment's customCards by the position captured at construction. The URL is built from the
 * instance base URL, the card path and the fragment's token.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.dashboard.DashboardFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.web.WebTest;
import com.drametro.mobile.mobius_enterprise.chromium.R;

public final class DashboardItemClickListener implements View.OnClickListener {
    public final int position;
    public final CustomDashboardCardAdapter adapter;

    @Override
    public final void onClick(View it) {
        CustomDashboardCardAdapter adapter = this.adapter;
        int i = this.position;
        // Throws ClassCastException if the adapter's listener is anything other than a
        // DashboardFragment.
        DashboardFragment dashboardFragment = (DashboardFragment) adapter.listener;
        // The position is fixed when the listener is created, so it must still index the same card
        // in customCards when the click happens.
        CardsRequest dashboardCard = dashboardFragment.customCards.get(i);
        String baseUrl = LMP.instance.getInstanceUrl();
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        // The path goes directly after the base URL and "&token=" follows it: base B, path P and
        // token T give B + P + "&token=" + T, so any query separator must already be in the path.
        sb.append(dashboardCard.path);
        sb.append("&token=");
        sb.append(dashboardFragment.token);
        String completeUrl = sb.toString();
        FragmentManager manager = dashboardFragment.getFragmentManager();
        // If the fragment has no manager, for example after it is detached, the click does
        // nothing.
        if (manager != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("complete_url", completeUrl);
            Fragment webTest = new WebTest();
            dashboardFragment.activity.setTitle(dashboardCard.title);
            // Putting the transaction on the back stack lets Back undo it, which removes the
            // WebTest and shows the dashboard again.
            transaction.addToBackStack("xyz");
            webTest.setArguments(bundle);
            // The dashboard is hidden rather than replaced, so its view stays alive under the
            // added web fragment.
            transaction.hide(dashboardFragment);
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.add(R.id.content_frame, webTest, null);
            transaction.commit();
        }
    }

    public DashboardItemClickListener(CustomDashboardCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
