package unnamed;

import androidx.fragment.app.Fragment;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectPaper;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperRecord;

import java.util.List;

/**
 * Presenter of the training objects screen: holds the screen in its three roles and the interactor.
 */
public class TrainingObjectsPresenter {
    public TrainingObjectListener view;
    public DownloadCallback downloadCallback;
    public PaperClickHandler paperCallback;
    public TrainingObjectsInteractor interactor;

    public TrainingObjectsPresenter(TrainingObjectListener view, DownloadCallback downloadCallback, PaperClickHandler paperCallback) {
        this.view = view;
        this.downloadCallback = downloadCallback;
        this.paperCallback = paperCallback;
        interactor = new TrainingObjectsInteractor(((Fragment) view).getActivity(), this);
    }

    /**
     * True while the assessment's end time (seconds) is still ahead.
     */
    public boolean isAssessmentValid(long trainingObjectId) {
        List<TrainingObjectPaper> papers = SugarRecord.find(TrainingObjectPaper.class, "training_object_id=?", String.valueOf(trainingObjectId));
        return !papers.isEmpty() && papers.get(0).endTime > System.currentTimeMillis() / 1000;
    }

    /**
     * The number of the user's finished attempts at the assessment.
     */
    public int getAllowedAttempts(long trainingObjectId, int userId) {
        return (int) SugarRecord.count(UserPaperRecord.class, "user_id=? AND training_object_id=? AND end_time != 0", new String[]{String.valueOf(userId), String.valueOf(trainingObjectId)});
    }
}
