package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

// Builds an endpoint URL from the instance URL and an endpoint code.
public final class StringBuilders {
    public static StringBuilder newBuilder(String url) { return new StringBuilder(url); }

    public static String computeKey(LMP app, int endpoint, StringBuilder sb) { return sb.append(app.getEndpointUrl(endpoint)).toString(); }
}
