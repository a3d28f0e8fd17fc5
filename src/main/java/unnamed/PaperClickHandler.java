package unnamed;

import org.json.JSONObject;

/** A list of assessments: its row taps and the answers to a paper download (PaperSync.sendPaperRequest). */
public interface PaperClickHandler {
    void onItemClick(int position);

    void onItemRefresh(int position);

    void openAssessment(int position, long uprId);

    void showDownloadConfirmation(int position);

    void onDetailsLoaded(int position, JSONObject paper);

    void onError(int position, String message);

    void onDownloadError(int position, String message);
}
