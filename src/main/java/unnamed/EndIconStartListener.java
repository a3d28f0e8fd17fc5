/*
 * Shows the text field's end icon as soon as the animation starts, so it stays visible for the
 * whole animation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class EndIconStartListener extends AnimatorListenerAdapter {

    public final EndIconDelegate owner;

    public EndIconStartListener(EndIconDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.textInputLayout.setEndIconVisible(true);
    }

}
