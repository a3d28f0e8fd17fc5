/*
 * When an animation ends, sets the host's toggle to the host's checked value and then starts the
 * host's animator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ToggleAnimationListener extends AnimatorListenerAdapter {
        public final AlphaHost host;

        public ToggleAnimationListener(AlphaHost host) {
            this.host = host;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The checked state is applied before the next animator starts, so it reads
            // host.checked as it is when the first animation ends.
            host.toggle.setChecked(host.checked);
            host.animator.start();
        }
    }
