package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.FabTransformationBehavior;

public class RevealEndListener extends AnimatorListenerAdapter {
    public final RevealHost host;

    @Override
    public void onAnimationEnd(Animator animation) {
        RevealHost.RevealInfo revealInfo = this.host.getRevealInfo();
        revealInfo.radius = Float.MAX_VALUE;
        this.host.setRevealInfo(revealInfo);
    }

    public RevealEndListener(FabTransformationBehavior behavior, RevealHost host) {
        super();
        this.host = host;
    }
}
