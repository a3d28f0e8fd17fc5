/*
 * Abstract access to a set of fragments: subclasses supply transactions, lookup by tag, back-stack
 * count, saved-state flag and the fragment list.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public abstract class FragmentNavigator {
    public static final FragmentFactory DEFAULT_IMPL = new FragmentFactory();

    public FragmentFactory impl = null;

    public abstract FragmentTransaction beginTransaction();

    public abstract Fragment findFragment(String tag);

    public abstract int getBackStackCount();

    public abstract boolean isStateSaved();

    public abstract List<Fragment> getFragments();

        /**
         * On first use impl falls back to the shared DEFAULT_IMPL, so this never returns null.
         */
        public FragmentFactory getOrCreateImpl() {
            if (impl == null) {
                impl = DEFAULT_IMPL;
            }
            return impl;
        }

        public interface Tagged {
            String getTag();
        }



}
