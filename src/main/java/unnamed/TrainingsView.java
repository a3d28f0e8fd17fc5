/*
 * Takes the list of trainings to display, and messages paired with a resource id.
 */
package unnamed;

import java.util.ArrayList;

public interface TrainingsView {
    void setTrainings(ArrayList<ProgressRecord> trainings);

    void showMessage(String message, int resourceId);
}
