/*
 * Provides a TextView drawn in the system sans-serif face, plus one shared, stateless Helper of
 * app-wide utilities. The Helper covers network checks, offline and error messages, re-applying
 * the face across a view tree, contrast and lightened colours, and MD5 file checksums. It also
 * builds the JSON payloads of a user's unsynced course and paper attempts from the Sugar ORM
 * tables. The four static Helper fields all point to one instance. Both sync builders return null
 * rather than an empty array when nothing is unsynced.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.external;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseOtherRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormTrack;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.PaperState;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperAllocated;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperRecord;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.drametro.mobile.mobius_enterprise.chromium.R;

/**
 * A TextView in the Roboto face. Its static helpers (network state, messages, forward-sync payloads,
 * checksums, colours) are shared by the whole app.
 */
public class RobotoTextView extends AppCompatTextView {

    public static final Typeface roboto = Typeface.create("sans-serif", Typeface.NORMAL);
    /**
     * The four names are one object, and Helper has no fields, so it makes no difference which
     * name a caller uses.
     */
    public static final Helper utils = new Helper(), networkHelper = utils, connectivity = utils, errorHandler = utils;

    public RobotoTextView(Context context) {
        super(context);
        setTypeface(roboto, getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the family is swapped; the style resolved from attrs (bold, italic) is kept, and a
        // view with no typeface falls back to NORMAL.
        setTypeface(roboto, getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
    }

    public static final class Helper {

        public boolean isNetworkAvailable() {
            ConnectivityManager cm = (ConnectivityManager) LMP.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager, no active network, and a network that exists but is
            // not connected all return false.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }

        public void showOfflineMessage(View view) {
            Snackbar.make(view, LMP.translate("Please Check Your Internet Connectivity"), Snackbar.LENGTH_LONG).show();
        }

        /** Re-applies the Roboto face to every TextView under view, keeping each one's style. */
        public void applyFonts(View view) {
            if (view instanceof TextView) {
                Typeface tf = ((TextView) view).getTypeface();
                ((TextView) view).setTypeface(roboto, tf == null ? Typeface.NORMAL : tf.getStyle());
            } else if (view instanceof ViewGroup) {
                // Recursion reaches nested groups at any depth. Buttons and EditTexts are TextView
                // subclasses, so they change too. Any other view is left as it is.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) applyFonts(((ViewGroup) view).getChildAt(i));
            }
        }

        /** Message for an error name broadcast by the download services under "error_code". */
        public void showError(Context context, String errorCode) {
            String msg;
            // The three java.net cases are matched by fully qualified class name, but
            // FileNotFoundException by its simple name only. Any other code, null included, falls
            // through to the generic socket message.
            if ("java.net.ConnectException".equals(errorCode)) msg = LMP.translate("Internet connection could not be established. Please try later.");
            else if ("java.net.SocketTimeoutException".equals(errorCode)) msg = context.getString(R.string.socket_timeout_exception);
            else if ("java.net.UnknownHostException".equals(errorCode)) msg = context.getString(R.string.unknown_host_exception);
            else if ("FileNotFoundException".equals(errorCode)) msg = context.getString(R.string.file_not_found_exception);
            else msg = context.getString(R.string.socket_exception);
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }

        public String getErrorCode(VolleyError error) {
            // Checks run top to bottom, so in Volley a NoConnectionError, being a NetworkError,
            // gets the connection message. Any unmatched type returns its toString, and a null
            // error returns "null".
            if (error instanceof NetworkError || error instanceof AuthFailureError) return LMP.translate("Cannot connect to Internet...Please check your connection!");
            if (error instanceof ServerError) return LMP.translate("The server could not be found. Please try again after some time!!");
            if (error instanceof ParseError) return LMP.translate("Parsing error! Please try again after some time!!");
            if (error instanceof TimeoutError) return LMP.translate("Connection TimeOut! Please check your internet connection.");
            return String.valueOf(error);
        }

        /** Black or white, whichever reads better on color. */
        public int contrastColor(int color) {
            // Uses the BT.601 luma weights, scaled to 0..1. Pure red (255,0,0) gives 0.299, so the
            // result is white. Yellow (255,255,0) gives 0.886, so the result is black.
            double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
            return luminance > 0.5 ? Color.BLACK : Color.WHITE;
        }

        /** color moved a third of the way towards white. */
        public int lighten(int color) {
            // Each channel gains a third of its distance to 255, by integer division, and alpha is
            // kept. 30 becomes 30 + 225/3 = 105. 254 stays 254, because 1/3 is 0.
            return Color.argb(Color.alpha(color), Color.red(color) + (255 - Color.red(color)) / 3,
                    Color.green(color) + (255 - Color.green(color)) / 3, Color.blue(color) + (255 - Color.blue(color)) / 3);
        }

        /** MD5 of the file, in lowercase hex. */
        public String computeChecksum(String path) throws IOException {
            try (InputStream in = new FileInputStream(path)) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] buf = new byte[8192];
                // The file goes through the digest 8 KB at a time, so memory use does not grow
                // with its size; read returns -1 at the end.
                for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
                // Signum 1 reads the 16 digest bytes as a positive number. %032x pads with zeros,
                // so a digest starting with zero bytes still gives 32 hex digits.
                return String.format("%032x", new BigInteger(1, md.digest()));
            } catch (NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
        }

        /**
         * The user's unsynced course attempts for forward sync, in the shape of the server's
         * previous_attempts: SCORM attempts with their tracking data, and other-course attempts.
         * Null when there is nothing to send.
         */
        public JSONArray getCourseSyncData(long userId, String token) {
            JSONArray data = new JSONArray();
            try {
                // Each attempt with synced=0 becomes one object. Its tracking rows are matched by
                // csr_id, which holds the attempt's local row id, and are nested under
                // trackingData.
                for (CourseScormRecord r : CourseScormRecord.find(CourseScormRecord.class, "user_id=? AND synced=0", String.valueOf(userId))) {
                    JSONArray tracking = new JSONArray();
                    for (CourseScormTrack t : CourseScormTrack.find(CourseScormTrack.class, "csr_id=?", String.valueOf(r.getId()))) {
                        tracking.put(new JSONObject().put("parameter", t.parameter).put("value", t.value).put("created", t.created).put("updated", t.updated));
                    }
                    // JSONObject.put with a null value removes the key, so any null field is
                    // simply absent from the object sent.
                    data.put(new JSONObject().put("type", "course_scorm").put("training_object_id", r.trainingObjectId).put("attempt", r.attempt)
                            .put("status", r.status).put("score", r.score).put("maxscore", r.maxScore).put("start_time", r.startTime).put("end_time", r.endTime)
                            .put("total_time", r.totalTime).put("formatted_total_time", r.formattedTotalTime).put("created", r.created).put("updated", r.updated)
                            .put("trackingData", tracking));
                }
                for (CourseOtherRecord r : CourseOtherRecord.find(CourseOtherRecord.class, "user_id=? AND synced=0", String.valueOf(userId))) {
                    data.put(new JSONObject().put("type", "course_other").put("training_object_id", r.trainingObjectId).put("attempt", r.attempt)
                            .put("status", r.status).put("created", r.created).put("updated", r.updated));
                }
            } catch (JSONException e) {
                // put throws JSONException for a non-finite number. That ends both loops early,
                // and the objects added before it are still returned, so the payload may hold only
                // some of the attempts.
                e.printStackTrace();
            }
            // Callers must handle null, which here means there is nothing to send.
            return data.length() == 0 ? null : data;
        }

        /**
         * The user's unsynced paper attempts for forward sync, in the shape of the server's
         * previous_attempts, with their answers (upaData) and position (paperStateData). Null when
         * there is nothing to send.
         */
        public JSONArray getPaperSyncData(long userId) {
            JSONArray data = new JSONArray();
            try {
                for (UserPaperRecord r : UserPaperRecord.find(UserPaperRecord.class, "user_id=? AND synced=0", String.valueOf(userId))) {
                    JSONArray upaData = new JSONArray();
                    // Answer rows are matched by the attempt's local row id (getId), while the
                    // state rows below are matched by r.uprId instead.
                    for (UserPaperAllocated a : UserPaperAllocated.find(UserPaperAllocated.class, "upr_id=?", String.valueOf(r.getId()))) {
                        upaData.put(new JSONObject().put("id", a.web_upaId).put("section_id", a.sectionId).put("question_id", a.questionId)
                                .put("marked_answers", a.markedAnswers).put("max_score", a.maxScore).put("created", a.created).put("updated", a.updated));
                    }
                    JSONArray stateData = new JSONArray();
                    for (PaperState s : PaperState.find(PaperState.class, "upr_id=?", String.valueOf(r.uprId))) {
                        // Local state names are mapped to the server's: section_offset becomes
                        // current_section and question_offset becomes current_section_question.
                        // Any other variable passes through unchanged.
                        String variable = "section_offset".equals(s.variable) ? "current_section" : "question_offset".equals(s.variable) ? "current_section_question" : s.variable;
                        stateData.put(new JSONObject().put("variable", variable).put("value", s.value));
                    }
                    // mobile_id sends the local row id next to upr_id, and status goes out under
                    // the key uprStatus.
                    data.put(new JSONObject().put("training_object_id", r.trainingObjectId).put("upr_id", r.uprId).put("mobile_id", r.getId())
                            .put("attempt", r.attempt).put("start_time", r.startTime).put("end_time", r.endTime).put("score", r.score)
                            .put("uprStatus", r.status).put("maxscore", r.maxScore).put("passing_score", r.passingScore)
                            .put("created", r.created).put("updated", r.updated).put("upaData", upaData).put("paperStateData", stateData));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data.length() == 0 ? null : data;
        }
    }
}
