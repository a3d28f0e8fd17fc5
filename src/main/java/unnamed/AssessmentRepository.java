package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

/** Reads the organisation's server address (instance_url) from the local database. */
public class AssessmentRepository {
    public final DatabaseHelper databaseHelper;

    public AssessmentRepository(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    public String getBaseUrl() {
        return LMP.instance.getInstanceUrl();
    }
}
