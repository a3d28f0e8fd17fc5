package unnamed;

/**
 * What a course list asks of its screen: launch, download, delete or play a course, and the user's id.
 */
public interface DownloadCallback {
    void launchCourse(int position);

    void playOnline(String url, CourseItem course);

    int getCurrentUserId();

    void confirmDelete(int position);

    void openFile(String mimeType, String extension, String emailId, String fileId);

    void confirmDownload(int position);

    void launchScorm(int userId, long courseId, long csrId);
}
