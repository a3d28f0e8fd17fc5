package unnamed;

import android.animation.Animator;
import android.view.View;
import android.widget.Checkable;

/** A view faded by AlphaUpdateListener, and a toggle set to `checked` before `animator` runs. */
public class AlphaHost {
    public View fadeView;
    public Checkable toggle;
    public boolean checked;
    public Animator animator;
}
