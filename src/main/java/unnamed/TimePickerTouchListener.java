/*
 * Forwards touch events to the gesture detector only while the touched view is checked. For an
 * unchecked view it returns false, so the event is not consumed here. The view must implement
 * Checkable, or the cast throws.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import com.google.android.material.timepicker.TimePickerView;

public class TimePickerTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public TimePickerTouchListener(TimePickerView timePicker, GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (((Checkable) v).isChecked()) {
            return gestureDetector.onTouchEvent(event);
        }
        return false;
    }
}
