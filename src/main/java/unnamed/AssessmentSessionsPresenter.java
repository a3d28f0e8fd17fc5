/*
 * Pairs the sessions view with a model built from the fragment's activity; the fragment must
 * already be attached, since the model reads preferences from that context at construction.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/** Holds the assessment sessions screen and its model. */
public class AssessmentSessionsPresenter {
    public final AssessmentSessionsView view;
    public final AssessmentSessionsModel model;

    public AssessmentSessionsPresenter(AssessmentSessionsView view, Fragment fragment) {
        this.view = view;
        this.model = new AssessmentSessionsModel(view, fragment.getActivity());
    }
}
