/*
 * Static helpers with no state: builder factories, plain concatenations, endpoint URL completion,
 * error logging under the "LMP" tag or a given tag, and two small view helpers. The endpoint
 * helpers only append the endpoint path, so the caller must first build a builder that holds the
 * instance URL.
 */
package unnamed;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;

// Small string, URL, log and view helpers shared by many screens.
public final class StringHelper2 {
    public static StringBuilder newBuilder(String s) { return new StringBuilder(s); }
    public static StringBuilder builder(String s) { return new StringBuilder(s); }
    /**
     * Same as builder(a) followed by append(b). appendSegment does exactly the same.
     */
    public static StringBuilder builder(String a, String b) { return new StringBuilder(a).append(b); }
    public static StringBuilder builderOf(String s) { return new StringBuilder(s); }
    public static StringBuilder createBuilder(String s) { return new StringBuilder(s); }
    public static StringBuilder formatMessage(String s) { return new StringBuilder(s); }
    public static StringBuilder appendSegment(String a, String b) { return new StringBuilder(a).append(b); }

    public static String concat(String a, String b) { return a + b; }
    public static String concat(String a, String b, String c) { return a + b + c; }
    public static String joinPath(String a, String b) { return a + b; }
    public static String joinUrl(String a, String b) { return a + b; }
    /**
     * The number is appended in decimal, so "id=" and 42 give "id=42".
     */
    public static String joinNumber(String a, long n) { return a + n; }
    public static String indexedName(String name, int i) { return name + i; }
    /**
     * Changes sb in place and returns its full text.
     */
    public static String finish(StringBuilder sb, String a, String b) { return sb.append(a).append(b).toString(); }
    public static void append(StringBuilder sb, String a, Object b, String c) { sb.append(a).append(b).append(c); }

    // instance URL builder + the path of endpoint code n
    public static String appendEndpoint(LMP app, int n, StringBuilder sb) { return sb.append(app.getEndpointUrl(n)).toString(); }
    /**
     * finishUrl and buildEndpointUrl both just call appendEndpoint.
     */
    public static String finishUrl(LMP app, int n, StringBuilder sb) { return appendEndpoint(app, n, sb); }
    public static String buildEndpointUrl(LMP app, int n, StringBuilder sb) { return appendEndpoint(app, n, sb); }

    /**
     * Logs and returns the text followed by the exception's toString. No stack trace is logged.
     */
    public static String joinMessage(String s, Exception e) { String m = s + e; Log.e("LMP", m); return m; }
    public static void logError(String s, Exception e) { Log.e("LMP", s + e); }
    /**
     * The append changes sb in place.
     */
    public static void logError(Exception e, StringBuilder sb, String tag) { Log.e(tag, sb.append(e).toString()); }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        // The inflater comes from parent's context, but the view is attached to root only when
        // attach is true. root may be a different group from parent.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /** Shows the translated string resource as the assessment screen's message, with the given icon (-1: none). */
    public static void showMessage(AssessmentActivity activity, int resId, int iconResId) {
        // getString reads the resource in the activity's locale before LMP.translate is applied.
        activity.showMessage(LMP.translate(activity.getString(resId)), iconResId);
    }

    public static void setLabeledText(String label, StringBuilder sb, String separator, TextView view) {
        // The translated label and the separator are appended to sb, which keeps them, and the
        // view shows the builder's whole text. For example, an empty builder with "Score" and ": "
        // shows "Score: ".
        view.setText(sb.append(LMP.translate(label)).append(separator).toString());
    }
}
