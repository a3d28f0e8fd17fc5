/*
 * Click handler that opens a fixed redeem portal page by starting a VIEW intent from the dashboard
 * fragment.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.drametro.mobile.mobius_enterprise.app_lms.dashboard.DashboardFragment;

import java.util.Objects;

public final class RedeemClickListener implements View.OnClickListener {
    public final DashboardFragment dashboard;

    public RedeemClickListener(DashboardFragment dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View view) {
        Fragment dashboard = this.dashboard;
        Objects.requireNonNull(dashboard);
        // Fragment.startActivity throws if the fragment is not attached to an activity, or if no
        // installed app can handle the http URL.
        dashboard.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://redeem.example/portal/index.php?r=client_redeem/redeem")));
    }
}
