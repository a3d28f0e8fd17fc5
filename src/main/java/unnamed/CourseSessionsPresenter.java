package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Presenter of the courses screen: holds the screen and its state.
 */
public class CourseSessionsPresenter {
    public CourseSessionsView view;
    public CourseSessionsState state;

    public CourseSessionsPresenter(CourseSessionsView view, Fragment host) {
        this.view = view;
        state = new CourseSessionsState(view, host.getActivity());
    }
}
