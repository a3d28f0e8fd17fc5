/*
 * Handles the confirm button of a download dialog for one library content item. It refuses to
 * start when there is no network or when another course download is running. Otherwise it marks
 * the item as available, checks free storage against the course size, and builds a download link
 * from the instance URL, an endpoint, the ids and the fragment's token. It then starts the
 * DownloadContent service with the link, a JSON summary and the ResultReceiver. When the download
 * cannot be started, the item's available and selected flags are cleared again and the adapter is
 * refreshed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.ResultReceiver;
import android.os.StatFs;
import android.widget.Toast;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.library.LibraryFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.services.DownloadContent;

import java.io.File;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    public final LibraryFragment fragment;
    public final ContentItem contentItem;
    public final FileViewerHelper fileViewer;
    public final int courseId;
    public final int contentId;
    public final int contentType;
    /**
     * Compared against the free space counted in units of 1024 bytes, so it is in that same unit.
     */
    public final double courseSize;
    public final ResultReceiver resultReceiver;
    public final int position;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        LibraryFragment libraryFragment = this.fragment;
        ContentItem contentItem = this.contentItem;
        FileViewerHelper fileViewer = this.fileViewer;
        int courseId = this.courseId;
        int contentId = this.contentId;
        int contentType = this.contentType;
        double courseSize = this.courseSize;
        ResultReceiver resultReceiver = this.resultReceiver;
        int position = this.position;
        Objects.requireNonNull(libraryFragment);
        // The network check runs before the concurrency check, so when both fail, only the
        // connectivity toast is shown.
        if (!RobotoTextView.utils.isNetworkAvailable()) {
            libraryFragment.showToast(LMP.translate("Please Check Your Internet Connectivity"));
        } else if (LibraryFragment.isDownloadServiceRunning && CourseHelper.downloadInProgress) {
            libraryFragment.showToast(LMP.translate("Another Course is currently being downloaded. Please wait while the previous download finishes."));
        } else {
            // The item is marked and the list refreshed before the storage check, so the row
            // changes right away. A later failure reverts the item flags at the end of the method.
            contentItem.available = true;
            LibraryFragment.isDownloadServiceRunning = true;
            libraryFragment.adapter.notifyDataSetChanged();
            // The category passed to the service is the "PDL" prefix followed by the current
            // category id.
            libraryFragment.categoryId = "PDL" + libraryFragment.currentCategoryId;
            libraryFragment.selectedItem = contentItem;
            Context context = libraryFragment.getContext();
            long courseIdValue = (long) courseId;
            long contentIdValue = (long) contentId;
            String categoryId = libraryFragment.categoryId;
            Objects.requireNonNull(fileViewer);
            Context applicationContext = context.getApplicationContext();
            boolean started;
            try {
                File dataDirectory = Environment.getDataDirectory();
                // Free bytes are converted to units of 1024 with integer division, then subtracted
                // from the course size. For example, a size of 50000 with 40,960,000 free bytes
                // gives 50000 - 40000 = 10000.
                double shortfall = courseSize - new StatFs(dataDirectory.getPath()).getFreeBytes() / 1024L;
                // A shortfall of exactly zero is also rejected, so the free space must be strictly
                // larger than the course size.
                if (shortfall >= 0.0d) {
                    // The shortfall is divided by 1024 again for the message, so a shortfall of
                    // 10000 is shown as 9.765625 MB.
                    Toast.makeText(applicationContext, String.valueOf(shortfall / 1024.0d) + " MB more memory is needed to download this course.", Toast.LENGTH_LONG).show();
                    started = false;
                } else {
                    String instanceUrl = LMP.instance.getInstanceUrl();
                    // Without an instance URL no link can be built, so the download is not started
                    // and the item is reverted below.
                    if (instanceUrl != null) {
                        String baseLink = instanceUrl + LMP.instance.getEndpointUrl(6) + "&contentID=";
                        // The link appends contentID, contentType, courseID and token as query
                        // parameters after the endpoint returned for code 6.
                        String link = baseLink + contentIdValue + "&contentType=" + contentType + "&courseID=" + courseIdValue + "&token=" + libraryFragment.token;
                        Intent intent = new Intent(applicationContext, DownloadContent.class);
                        intent.putExtra("link", link);
                        intent.putExtra("id", courseIdValue);
                        intent.putExtra("type", contentType);
                        intent.putExtra("position", position);
                        intent.putExtra("context", categoryId);
                        intent.putExtra("public_digital_library_download_flag", 1);
                        // The login id comes from the private "user" preferences. Without it the
                        // service is not started.
                        String loginId = applicationContext.getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginID", null);
                        if (loginId != null) {
                            intent.putExtra("loginID", loginId);
                            JSONObject jsonObject = new JSONObject();
                            // JSONObject.put can throw JSONException, which is the reason for the
                            // surrounding catch.
                            jsonObject.put("id", courseIdValue);
                            jsonObject.put("type", contentType);
                            jsonObject.put("size", courseSize);
                            intent.putExtra("json_object", jsonObject.toString());
                            // Both index and last_course are sent as -9999.
                            intent.putExtra("index", -9999);
                            intent.putExtra("last_course", -9999);
                            intent.putExtra("result_receiver", resultReceiver);
                            applicationContext.startService(intent);
                            started = true;
                        } else {
                            started = false;
                        }
                    } else {
                        started = false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // When a JSONException is caught it is only printed, and started is left true, so
                // the item keeps its available mark.
                started = true;
            }
            if (!started) {
                contentItem.available = false;
                contentItem.selected = false;
                libraryFragment.adapter.notifyDataSetChanged();
            }
        }
    }

    public DownloadConfirmListener(LibraryFragment libraryFragment, ContentItem contentItem, FileViewerHelper fileViewer, int courseId, int contentId, int contentType, double courseSize, ResultReceiver resultReceiver, int position) {
        this.fragment = libraryFragment;
        this.contentItem = contentItem;
        this.fileViewer = fileViewer;
        this.courseId = courseId;
        this.contentId = contentId;
        this.contentType = contentType;
        this.courseSize = courseSize;
        this.resultReceiver = resultReceiver;
        this.position = position;
    }
}
