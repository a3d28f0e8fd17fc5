package unnamed;

import android.content.Context;

/**
 * Holds the logged-in user's id, read from the "user" preferences (-1 when none is stored).
 */
public class TrainingsModel {
    public int userId;

    public TrainingsModel(Context context) {
        userId = context.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("id", -1);
    }
}
