package unnamed;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The item animator of the app's lists: the library's default add, remove, move and change animations.
 */
public class CourseItemAnimator extends DefaultItemAnimator {
}
