package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.services.DownloadContent;
import com.drametro.mobile.mobius_enterprise.app_lms.training.training_objects2.TrainingObjectsFragment;

import java.util.Objects;

/**
 * Starts a course content download when the confirm dialog button is clicked.
 */
public final class DownloadConfirmListener2 implements DialogInterface.OnClickListener {
    public final TrainingObjectsFragment fragment;
    public final CourseItem item;
    public final int position;

    public DownloadConfirmListener2(TrainingObjectsFragment fragment,
                                    CourseItem item, int position){
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        TrainingObjectsFragment fragment = this.fragment;
        CourseItem item = this.item;
        int position = this.position;
        Objects.requireNonNull(fragment);
        // The row's flags and text are set before the space check, so the row shows the
        // downloading state even if no download starts.
        item.downloadActive = true;

        item.downloadStatusVisible = true;
        // courseDownloading is static and shared by all fragment instances.
        item.statusText= LMP.localize("Downloading...");

        // set downloading case
        TrainingObjectsFragment.courseDownloading = true;

        // notify data changes
        fragment.adapter.a.d(position, 1);

        // start downloading
        String context = "training" + fragment.trainingId;
        // For trainingId 42 the key is "training42"; the same string goes in the intent extra.
        fragment.contextKey=context;

        LMP.instance.isSyncing = false;
        ContentDownloader downloader = fragment.presenter.downloader;
        long courseID = item.courseId;

        long contentID = item.contentId;
        int contentType = item.contentType;


        String noSpaceNeeded ="No more space needed" ;
        // Throws NumberFormatException if contentSize is not numeric.
        String spaceNeededMsg =CourseHelper.getSpaceNeededMessage(downloader.context, Double.parseDouble(item.contentSize));
        // The download starts only when the helper returns exactly this text; any other text is
        // shown to the user instead.
        if(!spaceNeededMsg.equals(noSpaceNeeded)){
            ((DownloadViewImpl)downloader.view).owner.showMessage(spaceNeededMsg);
        }
        else {
            // The token is sent as a query parameter in the URL.
            String url = downloader.baseUrl + LMP.instance.getEndpointUrl(6) + "&contentID=" + contentID + "&contentType=" + contentType + "&courseID=" + courseID + "&token=" + downloader.token;
            downloader.downloadIntent = new Intent(downloader.context, DownloadContent.class);
            downloader.downloadIntent.putExtra("link", url);
            downloader.downloadIntent.putExtra("id", courseID);
            downloader.downloadIntent.putExtra("type", contentType);
            downloader.downloadIntent.putExtra("position", position);
            downloader.downloadIntent.putExtra("context", context);

            // execute service class
            LMP.instance.pendingIntent = downloader.downloadIntent;
            // The intent is stored on LMP.instance before the service starts.
            downloader.context.startService(downloader.downloadIntent);
        }
    }
}
