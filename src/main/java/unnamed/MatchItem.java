package unnamed;

import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.List;

/**
 * One side of a match-the-following pair: the pair id, the side's key and text, whether it is a
 * right-hand (draggable) item, its media, and its review status (0 none, 1 right, 2 wrong).
 */
public class MatchItem {
    public long pairId;
    public String key;
    public String answer;
    public boolean isRight;
    public boolean hasMedia;
    public List<MediaItem> mediaItems;
    public int status;

    public int getStatusBackground() {
        return status == 1 ? R.drawable.assessment_background_green_color_shape
                : status == 2 ? R.drawable.assessment_background_red_color_shape : 0;
    }
}
