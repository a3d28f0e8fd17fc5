/*
 * Keeps the query list's QueryData and hands each new query, with or without image paths, to the
 * QueryRequestSender in requestSender, which reports back through the given ResultReceiver. Both
 * send methods delegate at once and pass on every argument but userId, so requestSender must be
 * set before either is called.
 */
package unnamed;

import android.os.ResultReceiver;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Holds the query list's data and sends new queries through its QueryRequestSender.
 */
public class AskExpertPresenter {
    public QueryData queryData = new QueryData();
    public QueryRequestSender requestSender;

    public AskExpertPresenter(AskExpertView view) {
    }

    public AskExpertPresenter(Fragment fragment, RefreshCallback refreshCallback) {
    }

    public void sendQuery(String query, String subject, String token, int userId, ResultReceiver receiver) {
        requestSender.sendQuery(query, subject, token, receiver);
    }

    public void sendQueryWithMedia(String query, String subject, String token, int userId, ArrayList<String> images, ResultReceiver receiver) {
        requestSender.sendQueryWithMedia(query, subject, token, images, receiver);
    }
}
