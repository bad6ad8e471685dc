package app.chain.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import chain.ChainConfig;
import xeed.xposed.cbppmod.PBMain;
import xeed.xposed.cbppmod.R;

/**
 * Chain list tab: tap a chain to edit it, long-press to delete it, add a new one. Every change
 * goes through the activity, which saves the chains.
 */
public final class ChainListFragment extends Fragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener {

	public PBMain activity;
	public ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (PBMain) requireActivity();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.chainlist, container, false);
		list = root.findViewById(android.R.id.list);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
		root.findViewById(R.id.add_chain).setOnClickListener(this);
		refresh();
		return root;
	}

	public final void refresh() {
		final ArrayList<String> names = new ArrayList<>();
		for (ChainConfig chain : activity.getChains())
			names.add(chain.name);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.setCurrentChain(activity.getChains().get(position));
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final ChainConfig chain = activity.getChains().remove(position);
		if (chain == activity.getCurrentChain())
			activity.setCurrentChain(null);
		activity.onChainChanged(true);
		refresh();
		return true;
	}

	// add button: a new empty chain, named "Chain N" with the first N from the list size up that
	// no chain has
	@Override
	public final void onClick(View v) {
		final List<ChainConfig> chains = activity.getChains();
		int n = chains.size();
		String name;
		boolean taken;
		do {
			name = getString(R.string.chain_new, ++n);
			taken = false;
			for (ChainConfig chain : chains)
				taken |= chain.name.equals(name);
		} while (taken);
		chains.add(new ChainConfig(null, name));
		activity.onChainChanged(true);
		refresh();
	}
}
