/*
 * Shared, stateless tick listener that rewrites a Chronometer's text as zero-padded hours, minutes
 * and seconds elapsed since its base.
 */
package unnamed;

import android.os.SystemClock;
import android.widget.Chronometer;

public final class ElapsedTimeTickListener implements Chronometer.OnChronometerTickListener {
	public static final ElapsedTimeTickListener INSTANCE = new ElapsedTimeTickListener();

	@Override
	public final void onChronometerTick(Chronometer chronometer) {
		long time = SystemClock.elapsedRealtime() - chronometer.getBase();
		// Example: 3,725,000 ms gives h=1, leaving 125,000 ms, then m=2, leaving 5,000 ms, then
		// s=5, shown as 01:02:05.
		int h = (int) (time / 3600000);
		time -= 3600000 * h;
		int m = (int) time / 60000;
		time -= m * 60000;
		int s = (int) time / 1000;
		String hh = h < 10 ? "0" + h : h + "";
		String mm = m < 10 ? "0" + m : m + "";
		String ss = s < 10 ? "0" + s : s + "";
		chronometer.setText(hh + ":" + mm + ":" + ss);
	}
}
