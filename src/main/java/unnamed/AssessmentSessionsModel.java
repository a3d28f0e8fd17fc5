/*
 * Holds the sessions screen, its Context and the user's id, read once at construction from the
 * private "user" preferences key "id", or -1 when none is stored.
 */
package unnamed;

import android.content.Context;

/** The screen, its context and the logged-in user's id. */
public class AssessmentSessionsModel {
    public final AssessmentSessionsView view;
    public final Context context;
    public final int userId;

    public AssessmentSessionsModel(AssessmentSessionsView view, Context context) {
        this.view = view;
        this.context = context;
        this.userId = context.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("id", -1);
    }
}
