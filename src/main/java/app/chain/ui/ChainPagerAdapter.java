/*
 * Supplies the main activity's pages: position 0 is the chain list, 1 the test page, and any later
 * position the editor. The editor page exists only while a current chain is set, since the item
 * count drops to 2 without one.
 */
package app.chain.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import xeed.xposed.cbppmod.PBMain;
import xeed.xposed.cbppmod.R;

public final class ChainPagerAdapter extends FragmentStateAdapter {

	public final PBMain activity;

	public ChainPagerAdapter(PBMain activity) {
		super(activity);
		this.activity = activity;
	}

	@NonNull
	@Override
	public Fragment createFragment(int position) {

		if (position == 0)
			return new ChainListFragment();

		if (position == 1)
			return new ChainTestFragment();

		return new ChainEditorFragment();
	}

	@Override
	public int getItemCount() {
		return activity.getCurrentChain() == null ? 2 : 3;
	}

	public String tabTitle(int position) {

		if (position == 0)
			return ResourceUtils.getStringRes(R.string.tab_chns);

		if (position == 1)
			return ResourceUtils.getStringRes(R.string.tab_test);

		// Only reached for the editor page, which getItemCount offers only when a current chain
		// exists.
		return ResourceUtils.getStringRes(R.string.tab_edit) + " " + activity.getCurrentChain().name;
	}

}
