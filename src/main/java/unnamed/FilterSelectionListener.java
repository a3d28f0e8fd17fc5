/*
 * On each spinner pick, stores the status as the fragment's filter, resets searchMode to -1,
 * refilters all trainings and shows the fragment's visibleTrainings, creating the adapter on the
 * first pick.
 */
package unnamed;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.drametro.mobile.mobius_enterprise.app_lms.training.TrainingsFragment;

/**
 * Stores the chosen status filter and shows the trainings it keeps.
 */
public final class FilterSelectionListener implements MaterialSpinner.OnItemSelectedListener<String> {
    public final TrainingsFragment fragment;

    public FilterSelectionListener(TrainingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(MaterialSpinner view, int position, long id, String item) {
        // Set before filterTrainings so the filtering uses the new choice.
        fragment.filterValue = item;
        fragment.searchMode = -1;
        fragment.filterTrainings(fragment.allTrainings);
        if (fragment.adapter == null) {
            fragment.setupAdapter(fragment.visibleTrainings);
        } else {
            fragment.adapter.setItems(fragment.visibleTrainings);
        }
    }
}
