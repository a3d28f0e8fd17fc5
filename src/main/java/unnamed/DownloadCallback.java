package unnamed;

/**
 * Receives state, progress, result and completion events of a download.
 */
public interface DownloadCallback {
    void launchCourse(int position);

    void playOnline(String url, CourseItem course);

    int getCurrentUserId();

    void confirmDelete(int position);

    void openFile(String mimeType, String extension, String emailId, String fileId);

    void confirmDownload(int position);

    void onProgress(int code, long fileLenght, long totalRead);
}
