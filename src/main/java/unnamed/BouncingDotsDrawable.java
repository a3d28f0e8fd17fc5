/*
 * Draws three filled circles side by side and animates each one's scale to make a pulsing loading
 * indicator. onCreateAnimators builds one repeating animator per dot. Each animator's updates
 * write into scales and invalidate the drawable, and draw reads scales on the next frame.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class BouncingDotsDrawable extends com.wang.avi.Indicator {
    /**
     * Current scale of each dot, index 0 to 2. The animator listeners write it and draw reads it.
     */
    public float[] scales = new float[]{1.0f, 1.0f, 1.0f};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Three dots of diameter 2r with two 4px gaps span the shorter side. For 104x104 bounds, r
        // = 16 and the first center is x = 52 - 36 = 16, so the centers fall at 16, 52 and 88.
        float radius = (((float) Math.min(getDrawBounds().width(), getDrawBounds().height())) - 8.0f) / 6.0f;
        float x = ((float) (getDrawBounds().width() / 2)) - ((2.0f * radius) + 4.0f);
        float y = (float) (getDrawBounds().height() / 2);
        for (int i = 0; i < 3; i++) {
            canvas.save();
            canvas.translate((((float) i) * 4.0f) + (((2.0f * radius) * ((float) i)) + x), y);
            canvas.scale(this.scales[i], this.scales[i]);
            canvas.drawCircle(0.0f, 0.0f, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        int[] delays = new int[]{120, 240, 360};
        for (int i = 0; i < 3; i++) {
            // Each dot shrinks to 0.3 and back over 750 ms and repeats forever. The 120 ms steps
            // between start delays make the dots pulse in turn.
            ValueAnimator animator = ValueAnimator.ofFloat(new float[]{1.0f, 0.3f, 1.0f});
            animator.setDuration(750);
            animator.setRepeatCount(-1);
            animator.setStartDelay((long) delays[i]);
            final int index = i;
            ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    BouncingDotsDrawable.this.scales[index] = ((Float) animation.getAnimatedValue()).floatValue();
                    BouncingDotsDrawable.this.invalidateSelf();
                }
            };
            addUpdateListener(animator, updateListener);
            animators.add(animator);
        }
        return animators;
    }
}
