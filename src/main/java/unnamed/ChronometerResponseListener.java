package unnamed;

import android.os.SystemClock;
import android.widget.Chronometer;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Starts the online course's session chronometer from the time already spent (jxGetCourseDetails
 * data.total_time, in seconds), showing HH:mm:ss as the activity reads it back on exit.
 */
public final class ChronometerResponseListener implements Response.Listener<JSONObject> {
    public final Chronometer chronometer;

    public ChronometerResponseListener(Chronometer chronometer) {
        this.chronometer = chronometer;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        long spent = data == null ? 0 : data.optLong("total_time", 0);
        chronometer.setBase(SystemClock.elapsedRealtime() - spent * 1000);
        chronometer.setOnChronometerTickListener(ElapsedTimeTickListener.INSTANCE);
        chronometer.start();
    }
}
