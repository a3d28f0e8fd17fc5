package unnamed;

import android.util.Property;
import android.view.ViewGroup;

import com.drametro.mobile.mobius_enterprise.chromium.R;

/**
 * Utility class that adds a ViewGroup property for changing the alpha of composited children
 * elements. This simulates what a View's alpha property does, although children are modified
 * instead of its own canvas directly.
 */
public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

  public static final Property<ViewGroup, Float> CHILDREN_ALPHA =
      new ChildrenAlphaProperty("childrenAlpha");

  public ChildrenAlphaProperty(String name) {
    super(Float.class, name);
  }

  @Override
  public Float get(ViewGroup object) {
    // The last value set is kept in a view tag, so a group that was never set reads as fully
    // opaque (1).
    Float alpha = (Float) object.getTag(R.id.mtrl_internal_children_alpha_tag);
    if (alpha != null) {
      return alpha;
    }
    return Float.valueOf(1f);
  }

  @Override
  public void set(ViewGroup object, Float value) {
    // The tag is written first so that get returns this value. Only the current children change;
    // children added later keep their own alpha.
    object.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(value.floatValue()));
    int count = object.getChildCount();
    for (int i = 0; i < count; i++) {
      object.getChildAt(i).setAlpha(value.floatValue());
    }
  }
}
