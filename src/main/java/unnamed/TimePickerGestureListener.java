/*
 * A gesture listener for a Material TimePickerView whose double-tap handler returns the default
 * SimpleOnGestureListener result, false, after checking only that the view reference is non-null.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.material.timepicker.TimePickerView;

import java.util.Objects;

public class TimePickerGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final TimePickerView timePickerView;

    public TimePickerGestureListener(TimePickerView timePickerView) {
        this.timePickerView = timePickerView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        boolean onDoubleTap = super.onDoubleTap(motionEvent);
        TimePickerView timePickerView = this.timePickerView;
        // A listener built with a null view fails with NullPointerException here, at the first
        // double tap rather than at construction.
        Objects.requireNonNull(timePickerView);
        return onDoubleTap;
    }
}
