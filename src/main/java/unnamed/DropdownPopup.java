/*
 * Popup built on BasePopup whose modal flag is applied both through the base class and to the
 * inner mPopup.
 */
package unnamed;

import android.content.Context;

public class DropdownPopup extends BasePopup {

    public DropdownPopup(Context context, PopupOptions options, PopupConfig config) {
        super(context, options, config);
    }

    @Override
    public void setModal(boolean modal) {
        super.setModal(modal);
        mPopup.setModal(modal);
    }
}
