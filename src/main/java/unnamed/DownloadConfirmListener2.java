/*
 * Handles the confirm button of a download dialog for one course row. It marks the item as
 * downloading and refreshes that row. It then either reverts that state and shows a storage
 * message, or starts the DownloadContent service with a URL built from the item's ids. The item
 * and adapter position are fixed when the listener is created, so they must still match when the
 * dialog is clicked.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.services.DownloadContent;
import com.drametro.mobile.mobius_enterprise.app_lms.training.training_objects2.TrainingObjectsFragment;

import java.util.Objects;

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
        item.downloading = true;
        item.progressVisible = true;
        item.progressText = LMP.translate("Downloading...");
        // The static flag is set on every click and reset only on the storage failure path, so it
        // stays true once the service is started.
        TrainingObjectsFragment.courseDownloading = true;
        fragment.adapter.notifyItemRangeChanged(position, 1);
        // The context key joins the literal training with the training id, so id 42 gives
        // training42, and the same key is passed to the service.
        String context = "training" + fragment.trainingId;
        fragment.contextKey=context;
        LMP.instance.isSyncing = false;
        TrainingObjectsInteractor interactor = fragment.presenter.interactor;
        long courseID = item.courseId;
        long contentID = item.contentId;
        int contentType = item.type;
        String noSpaceNeeded ="No more space needed" ;
        // Double.parseDouble throws if item.size is not numeric. Any message other than the exact
        // text No more space needed counts as a failure and is shown to the user.
        String spaceNeededMsg =CourseHelper.getSpaceNeededMessage(interactor.context, Double.parseDouble(item.size));
        if(!spaceNeededMsg.equals(noSpaceNeeded)){
            fragment.showMessage(spaceNeededMsg);
            item.downloading = false;
            item.progressVisible = false;
            TrainingObjectsFragment.courseDownloading = false;
            fragment.adapter.notifyItemRangeChanged(position, 1);
        }
        else {
            String token = interactor.context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", null);
            String url = interactor.serverUrl + LMP.instance.getEndpointUrl(6) + "&contentID=" + contentID + "&contentType=" + contentType + "&courseID=" + courseID + "&token=" + token;
            Intent downloadIntent = new Intent(interactor.context, DownloadContent.class);
            downloadIntent.putExtra("link", url);
            downloadIntent.putExtra("id", courseID);
            downloadIntent.putExtra("type", contentType);
            downloadIntent.putExtra("position", position);
            downloadIntent.putExtra("context", context);
            LMP.instance.pendingIntent = downloadIntent;
            interactor.context.startService(downloadIntent);
        }
    }
}
