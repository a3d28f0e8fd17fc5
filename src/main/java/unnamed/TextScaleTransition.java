package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.Transition;

import java.util.Map;

/**
 * Transition that captures a TextView's scale and animates changes to that scale.
 */
public class TextScaleTransition extends Transition
{

	/**
	 * Stores the horizontal scale of the captured view when it is a TextView.
	 * 
	 * @param transitionValues
	 *            The holder for the captured values
	 */
	public final void captureValues(androidx.transition.TransitionValues transitionValues) {
		View view = transitionValues.view;
		if (view instanceof TextView) {
			TextView textview = (TextView) view;
			// Only scaleX is stored, but the animation later applies that value to both axes.
			transitionValues.values.put("android:textscale:scale",
			    Float.valueOf(textview.getScaleX()));
		}
	}

	/**
	 * captureEndValues and captureStartValues both capture with the same key, so either state can be read the same way.
	 */
	@Override
	public void captureEndValues(androidx.transition.TransitionValues transitionValues) {
		captureValues(transitionValues);
	}

	@Override
	public void captureStartValues(androidx.transition.TransitionValues transitionValues) {
		captureValues(transitionValues);
	}

	/**
	 * Creates an Animator that animates the text scale. Returns null when either state is
	 * missing, either view is not a TextView, or the scale does not change.
	 */
	@Override
	public Animator createAnimator(ViewGroup sceneRoot, androidx.transition.TransitionValues startValues, androidx.transition.TransitionValues endValues) {
		if (startValues != null && endValues != null && startValues.view instanceof TextView &&
		    endValues.view instanceof TextView)
		{
			// The animator drives the end view; the start view only supplies its captured value.
			final TextView view = (TextView) endValues.view;
			Map<String, Object> startVals = startValues.values;
			Map<String, Object> endVals = endValues.values;
			// A missing entry counts as scale 1. For example, a missing start and an end of 1.5
			// animates from 1 to 1.5.
			float startScale = startVals.get("android:textscale:scale") != null ?
			    (Float.valueOf((Float) startVals.get("android:textscale:scale"))) : 1f;
			float endScale = endVals.get("android:textscale:scale") != null ?
			    (Float.valueOf((Float) endVals.get("android:textscale:scale"))) : 1f;
			// This is an exact float comparison, and equal scales produce no animator.
			if (startScale == endScale)
			{
				return null;
			} else
			{
				ValueAnimator valueAnimator;
				valueAnimator = ValueAnimator.ofFloat(new float[] {
				    startScale, endScale
				});
				valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
				{

					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator1) {
						float animatedValue = (Float) valueAnimator1.getAnimatedValue();
						// Both axes get the same value, so any different scaleY on the view is
						// overwritten.
						view.setScaleX(animatedValue);
						view.setScaleY(animatedValue);
					}

				});

				return valueAnimator;
			}
		} else
		{
			return null;
		}
	}
}
