/*
 * Abstract base for a style entry defined by attributes: subclasses parse an AttributeSet, add
 * their names to a set and apply values into a map of ViewSpline objects. mode and index start at
 * -1, name at null, and collectIds does nothing unless overridden.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.HashSet;

public abstract class ViewStyleBase {
    public int mode = -1;
    public int index = -1;
    public HashMap<String, androidx.constraintlayout.widget.ConstraintAttribute> styleMap;
    public String name = null;

    public abstract void collectNames(HashSet<String> stringfiledBook);

    public void collectIds(HashMap<String, Integer> numericMap) {
    }

    public abstract void applyValues(HashMap<String, androidx.constraintlayout.motion.utils.ViewSpline> numericBook);

    public abstract void parseAttributes(Context context, AttributeSet attributeSet);
}
