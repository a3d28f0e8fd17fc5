// Stand-in for cdflynn.android.library.checkview.CheckView (not served by any registry): a plain
// view, the app only shows and hides it.
package cdflynn.android.library.checkview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CheckView extends View {
    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
