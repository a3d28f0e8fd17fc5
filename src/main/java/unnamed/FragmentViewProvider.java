/*
 * Routes view lookups through a fragment's own view: onHasView reports whether the fragment has a
 * view, and onFindViewById searches inside it.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

public class FragmentViewProvider extends androidx.fragment.app.FragmentContainer {

	public final Fragment fragment;

	public FragmentViewProvider(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public View onFindViewById(int id) {
		// With no view there is nothing to search, so the lookup throws IllegalStateException
		// naming this container instead of returning null.
		if (fragment.getView() != null) {
			View view = fragment.getView();
			return view.findViewById(id);
		}

		StringBuilder sb = new StringBuilder();
		sb.append("Fragment ");
		sb.append(this);
		sb.append(" does not have a view");
		throw new IllegalStateException(sb.toString());
	}

	@Override
	public boolean onHasView() {
		return this.fragment.getView() != null;
	}
}
