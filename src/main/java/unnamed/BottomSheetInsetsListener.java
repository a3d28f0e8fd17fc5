/*
 * Insets listener that stores the system bottom inset in the behavior's j field, calls S(false)
 * and returns the insets unchanged; relativePadding is not used.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetInsetsListener implements InsetsListener {

  public final BottomSheetBehavior behavior;

  public BottomSheetInsetsListener(BottomSheetBehavior behavior) {
    this.behavior = behavior;
  }

  @Override
  public WindowInsetsInfo onApplyInsets(
      View view, WindowInsetsInfo insets, RelativePadding relativePadding) {
    behavior.j = insets.impl.getSystemInsets().bottom;
    behavior.S(false);
    return insets;
  }
}
