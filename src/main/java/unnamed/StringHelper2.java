package unnamed;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Answer;

import java.util.Random;

// Small string, URL, log and view helpers shared by many screens.
public final class StringHelper2 {
    public static StringBuilder newBuilder(String s) { return new StringBuilder(s); }
    public static StringBuilder builder(String s) { return new StringBuilder(s); }
    public static StringBuilder builder(String a, String b) { return new StringBuilder(a).append(b); }
    public static StringBuilder builderOf(String s) { return new StringBuilder(s); }
    public static StringBuilder createBuilder(String s) { return new StringBuilder(s); }
    public static StringBuilder formatMessage(String s) { return new StringBuilder(s); }
    public static StringBuilder appendSegment(String a, String b) { return new StringBuilder(a).append(b); }

    public static String concat(String a, String b) { return a + b; }
    public static String concat(String a, String b, String c) { return a + b + c; }
    public static String join(String a, String b, String c) { return a + b + c; }
    public static String joinPath(String a, String b) { return a + b; }
    public static String joinUrl(String a, String b) { return a + b; }
    public static String joinNumber(String a, long n) { return a + n; }
    public static String indexedName(String name, int i) { return name + i; }
    public static String finish(StringBuilder sb, String a, String b) { return sb.append(a).append(b).toString(); }
    public static void append(StringBuilder sb, String a, Object b, String c) { sb.append(a).append(b).append(c); }

    // instance URL builder + the path of endpoint code n
    public static String appendEndpoint(LMP app, int n, StringBuilder sb) { return sb.append(app.getEndpointUrl(n)).toString(); }
    public static String finishUrl(LMP app, int n, StringBuilder sb) { return appendEndpoint(app, n, sb); }
    public static String buildEndpointUrl(LMP app, int n, StringBuilder sb) { return appendEndpoint(app, n, sb); }
    public static String appendQuery(LMP app, int n, StringBuilder sb) { return appendEndpoint(app, n, sb); }

    public static String joinMessage(String s, Exception e) { String m = s + e; Log.e("LMP", m); return m; }
    public static void logError(String s, Exception e) { Log.e("LMP", s + e); }
    public static void logError(Exception e, StringBuilder sb, String tag) { Log.e(tag, sb.append(e).toString()); }
    public static void log(String s, Object o) { Log.d("LMP", s + o); }
    public static void debug(String s, Object o) { log(s, o); }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    public static void setLabeledText(String label, StringBuilder sb, String separator, TextView view) {
        view.setText(sb.append(LMP.translate(label)).append(separator).toString());
    }

    public static void showMessage(Activity activity, int resId, int duration) {
        Toast.makeText(activity, LMP.translate(activity.getString(resId)), duration == -1 ? Toast.LENGTH_SHORT : duration).show();
    }

    // The marked answers are stored as one string holding the answer ids.
    public static boolean containsAnswer(Answer answer, String marked) { return marked.contains(String.valueOf(answer.getId())); }
    public static boolean isAnswerMarked(Answer answer, String marked) { return containsAnswer(answer, marked); }

    // Shows the view (0 is View.VISIBLE) and gives a Random to pick its message.
    public static Random getRandom(View view, int visibility) { view.setVisibility(visibility); return new Random(); }
    public static Random newRandom(View view, int visibility) { return getRandom(view, visibility); }
    public static Random showAndRandom(View view, int visibility) { return getRandom(view, visibility); }
}
