/*
 * Builds each navigation drawer row from a DrawerMenuItem, reusing recycled rows and setting the
 * label, an optional text color read from app preferences, and an icon shown or hidden by one flag
 * for the whole list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.List;

// The drawer rows: icon and label, in COLOR_TEXT when set.
public class DrawerMenuAdapter extends ArrayAdapter<DrawerMenuItem> {
    public final boolean showIcons;

    public DrawerMenuAdapter(Context context, List<DrawerMenuItem> items, boolean showIcons) {
        super(context, R.layout.drawer_list_item, items);
        this.showIcons = showIcons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; label and icon are set again on each call so none from
        // its previous item remains.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.drawer_list_item, parent, false);
        DrawerMenuItem item = getItem(position);
        ImageView icon = row.findViewById(R.id.icon);
        TextView title = row.findViewById(R.id.title);
        title.setText(item.title);
        // Read on every row bind; the value must be a string Color.parseColor accepts, such as
        // "#RRGGBB", or it throws IllegalArgumentException.
        String textColor = LMP.instance.getPreferenceValue("COLOR_TEXT");
        if (textColor != null) {
            title.setTextColor(Color.parseColor(textColor));
        }
        icon.setImageResource(item.iconRes);
        icon.setVisibility(showIcons ? View.VISIBLE : View.GONE);
        return row;
    }
}
