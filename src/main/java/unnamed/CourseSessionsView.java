package unnamed;

/**
 * The courses screen: the download and launch callbacks, and a toast.
 */
public interface CourseSessionsView extends DownloadCallback {
    void showToast(String message);
}
