/*
 * Sends an ask-expert query along one of two paths and reports the outcome to a ResultReceiver.
 * sendQuery puts the endpoint URL, subject, query text, token and receiver into an Intent and
 * starts AskExpertService, which then makes the request and replies. sendQueryWithMedia posts a
 * multipart upload through LMP itself and turns the Volley callbacks into receiver.send calls.
 * Both methods use the context given at construction.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.services.AskExpertService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Posts a query: text only through AskExpertService (jxAskExpertQuery), with images as a multipart
 * request (AskExpertMediaQuery). The reply reaches the receiver under "response", code 0 and 1;
 * a failure, code -9999.
 */
public class QueryRequestSender {
    public final AskExpertPresenter presenter;
    public final Context context;

    public QueryRequestSender(AskExpertPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    public void sendQuery(String query, String subject, String token, ResultReceiver receiver) {
        Intent intent = new Intent(context, AskExpertService.class);
        // The full URL is the instance URL followed by the path of endpoint code 11. The media
        // path uses code 21 instead.
        intent.putExtra("link", LMP.instance.getInstanceUrl() + LMP.instance.getEndpointUrl(11));
        intent.putExtra("subject_query", subject);
        intent.putExtra("query", query);
        intent.putExtra("token", token);
        // The receiver travels inside the Intent so the service can answer the caller directly.
        intent.putExtra("result_receiver", receiver);
        context.startService(intent);
    }

    public void sendQueryWithMedia(String query, String subject, String token, ArrayList<String> images, final ResultReceiver receiver) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Language", "en-US");
        LMP.instance.uploadMultipartRequest(LMP.instance.getInstanceUrl() + LMP.instance.getEndpointUrl(21), query, subject, token, headers, images,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        Bundle bundle = new Bundle();
                        // String.valueOf turns the untyped response into text, and a null response
                        // becomes the string "null".
                        bundle.putString("response", String.valueOf(response));
                        // Code 1 marks a successful upload.
                        receiver.send(1, bundle);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The toast shows the mapped error code to the user before the receiver is
                        // told of the failure.
                        Toast.makeText(context, RobotoTextView.utils.getErrorCode(error), Toast.LENGTH_LONG).show();
                        Bundle bundle = new Bundle();
                        bundle.putString("response", String.valueOf(error));
                        // The error's string form goes under the same "response" key that a
                        // success uses, so receivers must tell the two apart by the code, not by
                        // the key.
                        receiver.send(-9999, bundle);
                    }
                });
    }
}
