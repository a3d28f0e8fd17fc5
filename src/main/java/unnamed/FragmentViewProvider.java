package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

public class FragmentViewProvider extends ViewContainer {

	public final Fragment fragment;

	public FragmentViewProvider(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public View findViewById(int id) {
		if (fragment.M != null) {
			View view = fragment.M;
			return view.findViewById(id);
		}

		StringBuilder sb = new StringBuilder();
		sb.append("Fragment ");
		sb.append(this);
		sb.append(" does not have a view");
		throw new IllegalStateException(sb.toString());
	}

	@Override
	public boolean hasView() {
		return this.fragment.M != null;
	}
}
