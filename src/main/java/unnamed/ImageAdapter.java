/*
 * A horizontal strip of image thumbnails, each decoded from a file path in items.
 * onCreateViewHolder builds a square cropped ImageView in code, with no layout file, and
 * onBindViewHolder fills it with a reduced-size decode of the file at that position. Tapping a
 * thumbnail starts ImageActivity with the path in the "imagePath" extra.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.commonactivities.ImageActivity;

import java.util.List;

/**
 * A row of image thumbnails read from file paths; a tap shows the picture full screen.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {

    public final Activity activity;
    public final ImageAdapterListener listener;
    public List<String> items;

    public ImageAdapter(Activity activity, ImageAdapterListener listener, List<String> items) {
        this.activity = activity;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The 96dp side is converted to pixels, so a density of 2.0 gives 192 px square cells.
        int size = (int) (96 * parent.getResources().getDisplayMetrics().density);
        ImageView view = new ImageView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String path = items.get(position);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height, so a 4000x3000 photo becomes 1000x750,
        // which keeps thumbnail memory small.
        opts.inSampleSize = 4;
        ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(path, opts));
        // The click listener is set again on every bind, so a recycled holder always opens its
        // current path, not the one it showed before.
        holder.itemView.setOnClickListener(v -> activity.startActivity(new Intent(activity, ImageActivity.class).putExtra("imagePath", path)));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(ImageView view) {
            super(view);
        }
    }
}
