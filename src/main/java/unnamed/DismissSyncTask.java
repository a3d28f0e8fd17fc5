/*
 * Runnable that closes the calendar fragment's sync dialog and then reapplies fonts to the
 * fragment's view. Any exception from either step is printed and swallowed, so run never throws,
 * and fonts are skipped when dismissing fails.
 */
package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.calendar.CalendarFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;

public final class DismissSyncTask implements Runnable {

	public final CalendarFragment.SyncReceiver receiver;

	public DismissSyncTask(CalendarFragment.SyncReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		CalendarFragment.SyncReceiver r = receiver;
		try {
			r.fragment.syncDialog.dismiss();
			RobotoTextView.utils.applyFonts(r.fragment.getView());
		} catch (Exception w) {
			w.printStackTrace();
		}
	}

}
