/*
 * Hides the end icon of the delegate's text input layout only when an animation ends, not when it
 * starts.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class EndIconHideListener extends AnimatorListenerAdapter
{
    public final EndIconDelegate layout;
    
    public EndIconHideListener(final EndIconDelegate layout) {
        this.layout = layout;
    }
    
    @Override
    public void onAnimationEnd(final Animator animator) {
        this.layout.textInputLayout.setEndIconVisible(false);
    }
}
