/*
 * Holds a preference's title, summary, selected flag and parent group; each subclass binds these
 * to a view holder.
 */
package unnamed;

public abstract class BasePreference {
    public PreferenceGroup parent;
    public boolean selected = false;
    public CharSequence summary;
    public CharSequence title;

    public abstract void bind(PreferenceViewHolder holder);
}
