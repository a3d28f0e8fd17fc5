package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

/**
 * Presenter of the older training objects screen: holds the screen in its three roles and the model.
 */
public class TrainingPresenter {
    public TrainingView view;
    public DownloadCallback contentListener;
    public PaperClickHandler assessmentListener;
    public TrainingModel model;

    public TrainingPresenter(TrainingView view, DownloadCallback contentListener, PaperClickHandler assessmentListener) {
        this.view = view;
        this.contentListener = contentListener;
        this.assessmentListener = assessmentListener;
        model = new TrainingModel((Context) view, this);
    }

    /**
     * The organisation's theme colour (COLOR_THEME from setup), or -1 when none is set.
     */
    public int getBackgroundColor() {
        String color = LMP.instance.getPreferenceValue("COLOR_THEME");
        return color == null ? -1 : Color.parseColor(color);
    }
}
