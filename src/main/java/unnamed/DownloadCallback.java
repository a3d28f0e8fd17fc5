package unnamed;

/**
 * Receives state, progress, result and completion events of a download.
 */
public interface DownloadCallback {
    void launchCourse(int position);

    void playOnline(String url, CourseItem course);

    int getCurrentUserId();

    void confirmDelete(int position);

    void onFinished(String success, String oldName, String status, String id);

    void confirmDownload(int position);

    void onProgress(int code, long fileLenght, long totalRead);
}
