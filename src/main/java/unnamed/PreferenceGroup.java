package unnamed;

/** A preference that is the parent of other preferences. */
public abstract class PreferenceGroup extends BasePreference {
}
