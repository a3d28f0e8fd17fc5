package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;

/** Hands a multipart upload's reply body (UTF-8 text) to the caller's listener. */
public final class UploadResponseListener implements Response.Listener<NetworkResponse> {
    public final Response.Listener listener;

    public UploadResponseListener(Response.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(NetworkResponse response) {
        listener.onResponse(new String(response.data, StandardCharsets.UTF_8));
    }
}
