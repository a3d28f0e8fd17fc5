/*
 * Manages the caption row beneath a TextInputLayout, where a helper text view (state 1) and an
 * error view (state 2) take turns being shown, with state 0 showing neither. addCaptionView and
 * removeCaptionView build and tear down a lazily created horizontal row holding a weighted frame,
 * and keep a count so the row hides when it is empty. A state change first sets pendingState and
 * then calls transitionCaptionState, as clearHelperText does. That call either swaps visibility at
 * once or plays a fade-and-slide AnimatorSet built by addCaptionAnimators, and canAnimate picks
 * which path is used.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class HelperTextHandler {
    /**
     * Slide distance in pixels, read from a dimension resource. An incoming caption starts this
     * far above its rest position and moves down to 0.
     */
    public final float captionTranslationY;
    public LinearLayout captionLayout;
    public FrameLayout captionFrame;
    /**
     * Number of caption views added through addCaptionView and not yet removed. removeCaptionView
     * hides the row when this drops to 0.
     */
    public int captionCount;
    public final Context context;
    /**
     * Set while an animated transition runs and cleared in its onAnimationEnd; cancelAnimation
     * stops it through this field.
     */
    public Animator currentAnimator;
    /**
     * Caption state actually on screen: 0 for none, 1 for helper, 2 for error. It changes only
     * when a transition completes.
     */
    public int currentState;
    public CharSequence errorText;
    public boolean errorEnabled;
    public TextView errorView;
    public int errorTextAppearance;
    public ColorStateList errorTextColors;
    public CharSequence helperText;
    public boolean helperTextEnabled;
    public TextView helperTextView;
    public CharSequence helperTextHint;
    public ColorStateList helperTextColors;
    public Typeface typeface;
    public int helperTextAppearance;
    public final TextInputLayout inputLayout;
    /**
     * Target caption state. It differs from currentState while a transition is pending or
     * animating.
     */
    public int pendingState;

    public HelperTextHandler(TextInputLayout textInputLayout) {
        this.context = textInputLayout.getContext();
        this.inputLayout = textInputLayout;
        this.captionTranslationY = (float) this.context.getResources().getDimensionPixelSize(R.dimen.design_textinput_caption_translate_y);
    }

    public void addCaptionView(TextView textView, int index) {
        // The row and the frame are created together on the first call only, and later calls reuse
        // them. Orientation 0 is horizontal, and -1, -2 give the row MATCH_PARENT width and
        // WRAP_CONTENT height.
        if (this.captionLayout == null && this.captionFrame == null) {
            this.captionLayout = new LinearLayout(this.context);
            this.captionLayout.setOrientation(0);
            this.inputLayout.addView(this.captionLayout, -1, -2);
            this.captionFrame = new FrameLayout(this.context);
            // Zero width with weight 1 makes the frame take whatever width the row's other
            // children leave over.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2);
            layoutParams.weight = 1.0f;
            this.captionLayout.addView(this.captionFrame, layoutParams);
            // Padding is derived from the EditText, so it is applied only once an EditText is
            // attached; until then the row keeps no padding.
            if (this.inputLayout.getEditText() != null) {
                updateCaptionPadding();
            }
        }
        // Indexes 0 and 1 share the weighted frame; others go straight into the row
        if (index == 0 || index == 1) {
            this.captionFrame.setVisibility(0);
            this.captionFrame.addView(textView);
        } else {
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
            this.captionLayout.addView(textView, layoutParams2);
        }
        // The row is made visible again even if an earlier removeCaptionView hid it when the count
        // reached 0.
        this.captionLayout.setVisibility(0);
        this.captionCount++;
    }

    /**
     * Does nothing until both the caption row and an EditText exist. Start and end padding copy
     * the EditText's own start and end padding, and top padding uses a default dimension, unless
     * the isLayoutRtl flag is true; then all three come from the font_1_3 dimensions through
     * paddingFor. Bottom padding is always 0.
     */
    public void updateCaptionPadding() {
        if (this.captionLayout != null) {
            EditText editText = this.inputLayout.getEditText();
            if (editText != null) {
                boolean isLayoutRtl = ReflectionHelper.isLayoutRtl(this.context);
                LinearLayout linearLayout = this.captionLayout;
                AtomicInteger atomicInteger = TransitionUtil.nextGeneratedId;
                int start = paddingFor(isLayoutRtl, R.dimen.material_helper_text_font_1_3_padding_horizontal, editText.getPaddingStart());
                Resources resources = this.context.getResources();
                int topPaddingRes = R.dimen.material_helper_text_font_1_3_padding_top;
                linearLayout.setPaddingRelative(start, paddingFor(isLayoutRtl, topPaddingRes, resources.getDimensionPixelSize(R.dimen.material_helper_text_default_padding_top)), paddingFor(isLayoutRtl, R.dimen.material_helper_text_font_1_3_padding_horizontal, editText.getPaddingEnd()), 0);
            }
        }
    }

    public void cancelAnimation() {
        Animator animator = this.currentAnimator;
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Adds animators for one caption view only when it is enabled and non-null and is either the
     * view being left or the view being entered. The entering view fades to alpha 1 over 167 ms
     * and also slides from -captionTranslationY to 0 over 217 ms, while the leaving view only
     * fades to 0. Example: going from state 1 to state 2 gives the error view a fade-in plus a
     * slide, and the helper view a fade-out.
     */
    public final void addCaptionAnimators(List<Animator> list, boolean enabled, TextView textView, int captionState, int fromState, int toState) {
        boolean fadeIn = true;
        if (textView != null && enabled) {
            if (captionState == toState || captionState == fromState) {
                if (toState != captionState) {
                    fadeIn = false;
                }
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(textView, View.ALPHA, fadeIn ? 1.0f : 0.0f);
                alphaAnimator.setDuration(167L);
                alphaAnimator.setInterpolator(MotionInterpolators.linear);
                list.add(alphaAnimator);
                if (toState == captionState) {
                    ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(textView, View.TRANSLATION_Y, -this.captionTranslationY, 0.0f);
                    translationAnimator.setDuration(217L);
                    translationAnimator.setInterpolator(MotionInterpolators.linearOutSlowIn);
                    list.add(translationAnimator);
                }
            }
        }
    }

    /**
     * Reads pendingState, so it reports the target even while an animation still shows another
     * caption. It returns false if there is no helper view, or if the helper text is null or
     * empty.
     */
    public boolean isHelperTextVisible() {
        return this.pendingState == 1 && this.helperTextView != null && !TextUtils.isEmpty(this.helperText);
    }

    // State 1 shows the helper text view, state 2 the error view
    public final TextView captionViewFor(int state) {
        // Any other state, including 0, yields null, which callers treat as having nothing to show
        // or hide.
        if (state != 1) {
            if (state != 2) {
                return null;
            }
            return this.errorView;
        }
        return this.helperTextView;
    }

    /**
     * Returns -1 instead of a view color when no helper view exists.
     */
    public int getHelperTextColor() {
        TextView textView = this.helperTextView;
        if (textView != null) {
            return textView.getCurrentTextColor();
        }
        return -1;
    }

    /**
     * Returns the dimension resource in pixels when the flag is true, and the passed-in fallback
     * otherwise. The resource is read again on each call.
     */
    public final int paddingFor(boolean useDimension, int dimenRes, int defaultPadding) {
        return useDimension ? this.context.getResources().getDimensionPixelSize(dimenRes) : defaultPadding;
    }

    /**
     * Clearing the text changes the target only when the helper is what is currently shown. The
     * error caption then takes over if errors are enabled and have non-empty text; otherwise
     * nothing is shown. In other states pendingState is kept, and the transition is a no-op if it
     * equals currentState.
     */
    public void clearHelperText() {
        this.helperText = null;
        cancelAnimation();
        if (this.currentState == 1) {
            if (this.errorEnabled && !TextUtils.isEmpty(this.errorText)) {
                this.pendingState = 2;
            } else {
                this.pendingState = 0;
            }
        }
        // Comparing against null means any non-null view text counts as changed. canAnimate then
        // depends only on the layout being laid out and enabled.
        transitionCaptionState(this.currentState, this.pendingState, canAnimate(this.helperTextView, null));
    }

    /**
     * Removes the view from the frame for indexes 0 and 1 when the frame exists, and from the row
     * otherwise, mirroring addCaptionView. If the row was never created, nothing happens and the
     * count stays unchanged.
     */
    public void removeCaptionView(TextView textView, int index) {
        LinearLayout linearLayout = this.captionLayout;
        if (linearLayout != null) {
            FrameLayout frameLayout;
            if ((index == 0 || index == 1) && (frameLayout = this.captionFrame) != null) {
                frameLayout.removeView(textView);
            } else {
                linearLayout.removeView(textView);
            }
            int remaining = this.captionCount - 1;
            this.captionCount = remaining;
            ViewGroup viewGroup = this.captionLayout;
            // At 0 the row is set to GONE (8), so it takes no space.
            if (remaining == 0) {
                viewGroup.setVisibility(8);
            }
        }
    }

    /**
     * Animating needs the layout to be laid out and enabled, plus some visible change: a pending
     * state that differs from the current one, no view, or view text that differs from the given
     * text. Example: pendingState 2 and currentState 1 on a laid-out, enabled layout give true
     * whatever the text.
     */
    public final boolean canAnimate(TextView textView, CharSequence charSequence) {
        View view = this.inputLayout;
        AtomicInteger atomicInteger = TransitionUtil.nextGeneratedId;
        return view.isLaidOut() && this.inputLayout.isEnabled() && (this.pendingState != this.currentState || textView == null || !TextUtils.equals(textView.getText(), charSequence));
    }

    /**
     * Does nothing when the states match. In the animated path currentState changes only in
     * onAnimationEnd, so it still names the old caption while the animation runs; in the immediate
     * path it changes at once.
     */
    public final void transitionCaptionState(final int fromState, final int toState, boolean animate) {
        if (fromState != toState) {
            if (animate) {
                AnimatorSet animatorSet = new AnimatorSet();
                // Stored before start so cancelAnimation can stop it. A cancelled AnimatorSet
                // still calls onAnimationEnd, which commits toState.
                this.currentAnimator = animatorSet;
                ArrayList<Animator> animators = new ArrayList<>();
                // The error view is tested as state 2 and the helper view as state 1. A view
                // matching neither end of the transition adds no animator.
                this.addCaptionAnimators(animators, this.errorEnabled, this.errorView, 2, fromState, toState);
                this.addCaptionAnimators(animators, this.helperTextEnabled, this.helperTextView, 1, fromState, toState);
                ReflectionHelper.playTogether(animatorSet, animators);
                // Both views are resolved once here, so the listener acts on the views that
                // matched the states when the transition began.
                final TextView fromView = this.captionViewFor(fromState);
                final TextView toView = this.captionViewFor(toState);
                animatorSet.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(final Animator animator) {
                        HelperTextHandler.this.currentState = toState;
                        HelperTextHandler.this.currentAnimator = null;
                        if (fromView != null) {
                            // 4 is INVISIBLE. Helper text is cleared only when leaving state 1 with no
                            // helper text set.
                            fromView.setVisibility(4);
                            if (fromState == 1 && TextUtils.isEmpty(HelperTextHandler.this.helperText)) {
                                TextView helperView = HelperTextHandler.this.helperTextView;
                                if (helperView != null) {
                                    helperView.setText((CharSequence) null);
                                }
                            }
                        }
                        if (toView != null) {
                            // Resets these values in case the animation was cancelled midway, so
                            // the incoming view ends fully shown.
                            toView.setTranslationY(0.0f);
                            toView.setAlpha(1.0f);
                        }
                    }

                    @Override
                    public void onAnimationStart(final Animator animator) {
                        // The incoming view becomes visible at the start so its fade-in and slide
                        // can be seen.
                        if (toView != null) {
                            toView.setVisibility(0);
                        }
                    }
                });
                animatorSet.start();
            }
            else if (fromState != toState) {
                // State 0 has no view, so each side is handled only when it is non-zero.
                if (toState != 0) {
                    TextView shownView = this.captionViewFor(toState);
                    if (shownView != null) {
                        shownView.setVisibility(0);
                        shownView.setAlpha(1.0f);
                    }
                }
                if (fromState != 0) {
                    TextView hiddenView = this.captionViewFor(fromState);
                    if (hiddenView != null) {
                        hiddenView.setVisibility(4);
                        // hiddenView is the helper view here, since captionViewFor(1) returns it.
                        if (fromState == 1 && TextUtils.isEmpty(this.helperText)) {
                            hiddenView.setText((CharSequence) null);
                        }
                    }
                }
                this.currentState = toState;
            }
            this.inputLayout.w();
            this.inputLayout.y(animate, false);
            this.inputLayout.F();
        }
    }
}
