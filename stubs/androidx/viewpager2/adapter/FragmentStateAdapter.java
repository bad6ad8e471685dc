// Stand-in for androidx.viewpager2.adapter.FragmentStateAdapter, which Maven Central does not serve:
// only the page count and the page fragments; the hosting activity shows them.
package androidx.viewpager2.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class FragmentStateAdapter {

	public FragmentStateAdapter(FragmentActivity activity) {
	}

	public abstract Fragment createFragment(int position);

	public abstract int getItemCount();
}
