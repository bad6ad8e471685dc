/*
 * Edits the fields of the activity's current chain: a name field applied by button, a
 * key-consuming checkbox, and a repeat checkbox plus seek bar. Each listener writes straight into
 * the ChainConfig returned by activity.getCurrentChain() and then calls notifyChanged, which
 * forwards to activity.onChainChanged unless the updating flag is set. fillFields copies the chain
 * back into the views and raises updating around the copy, so the listeners fired by setChecked
 * and setProgress report nothing. The network button sends the chain, flattened into a map, to
 * NetworkActivity and reloads the chain from the map it returns.
 */
package app.chain.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import util.ViewUtils;

import java.util.HashMap;

import app.prefs.MemorySharedPreferences;

import chain.ChainConfig;
import xeed.xposed.cbppmod.NetworkActivity;
import xeed.xposed.cbppmod.PBMain;
import xeed.xposed.cbppmod.R;

public final class ChainEditorFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * Set once in onCreate; fillFields returns early while it is null.
	 */
	public PBMain activity;
	/**
	 * While true, notifyChanged stays silent; it starts true so nothing is reported while the
	 * views are being wired.
	 */
	public boolean updating = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (PBMain) requireActivity();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		updating = true;
		final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.editor, container, false);

		//Network Button
		root.findViewById(R.id.ch_network).setOnClickListener(this);

		//Name apply button
		root.findViewById(R.id.ch_nm_apply).setOnClickListener(this);

		//Boolean
		((CheckBox) root.findViewById(R.id.ch_ccl)).setOnCheckedChangeListener(this);
		((CheckBox) root.findViewById(R.id.ch_rep_md)).setOnCheckedChangeListener(this);

		//Repeat bar
		((SeekBar) root.findViewById(R.id.ch_rep)).setOnSeekBarChangeListener(this);

		updating = false;
		fillFields(root);
		return root;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 0 is the one used to start NetworkActivity in onClick; other results go to
		// the superclass.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {

			//noinspection unchecked
			final HashMap<String, Object> map = (HashMap<String, Object>)
					data.getSerializableExtra("xeed.xposed.cbppmod.extra.CHAIN_DATA");

			// The returned map is poured into an in-memory preferences object so the chain can
			// reuse its own load path.
			final MemorySharedPreferences prefs = new MemorySharedPreferences();

			prefs.putAllValues(map);

			activity.getCurrentChain().load(prefs);
			notifyChanged(false);

		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		final ChainConfig chain = activity.getCurrentChain();

		if (buttonView.getId() == R.id.ch_ccl)
			chain.consumesKey = isChecked;
		else if (buttonView.getId() == R.id.ch_rep_md) {
			ViewUtils.findRequiredView(requireView(), R.id.ch_rep)
					.setVisibility(isChecked ? View.GONE : View.VISIBLE);
			// A count of -1 goes with the checked box and a hidden bar; unchecking resets the
			// count to 0 rather than restoring the earlier bar value.
			chain.repeatCount = isChecked ? -1 : 0;
			notifyChanged(false);
		}

		notifyChanged(false);
	}

	@SuppressLint("ApplySharedPref")
	@Override
	public final void onClick(View v) {

		final ChainConfig chain = activity.getCurrentChain();
		if (v.getId() == R.id.ch_network) {

			// A chain without a name is not sent; a toast asks for a name instead.
			if (!chain.name.isEmpty()) {

				final Intent intent = new Intent(requireContext(), NetworkActivity.class);
				intent.putExtra("xeed.xposed.cbppmod.extra.CHAIN_NAME", chain.name);

				final MemorySharedPreferences prefs = new MemorySharedPreferences();
				final SharedPreferences.Editor editor = prefs.edit();

				//Add chain data
				chain.save(editor);

				// commit makes the saved values visible in prefs before getAll copies them into
				// the intent.
				editor.commit();
				intent.putExtra("xeed.xposed.cbppmod.extra.CHAIN_DATA", prefs.getAll());

				startActivityForResult(intent, 0);
			} else
				Toast.makeText(getContext(), R.string.diag_nm_non, Toast.LENGTH_LONG).show();
		} else if (v.getId() == R.id.ch_nm_apply) {

			final TextView nm = (TextView) ViewUtils.findRequiredView(requireView(), R.id.ch_nm);
			//Already equal
			if (chain.name.contentEquals(nm.getText().toString()))
				return;

			final String name = nm.getText().toString();
			// Names must be non-empty and unique among chains. On an empty name or a clash the field
			// reverts to the current name and the chain stays unchanged.
			for (ChainConfig ch : activity.getChains()) {
				// The loop also meets the current chain, but an unchanged name has already
				// returned above, so a chain never clashes with itself.
				if (ch.name.equals(name) || name.isEmpty()) {
					nm.setText(chain.name);
					Toast.makeText(getContext(), name.isEmpty() ? R.string.diag_nm_non : R.string.diag_nm_exs, Toast.LENGTH_LONG).show();
					return;
				}
			}

			chain.name = name;
			// A rename passes true, unlike the other edits; the editor tab title built by
			// ChainPagerAdapter includes the current chain's name.
			notifyChanged(true);
		}

	}

	//Repeat bar
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		if (seekBar.getId() == R.id.ch_rep)
			activity.getCurrentChain().repeatCount = progress;

		// This also runs for progress set by fillFields, but updating is true then, so nothing
		// reaches the activity.
		notifyChanged(false);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	/* Notifies the activity about chain config change */
	public final void notifyChanged(boolean structuralChange) {

		if (!updating)
			activity.onChainChanged(structuralChange);
	}

	/* Refreshes the views from the current chain */
	public final void refresh() {
		final ViewGroup root = (ViewGroup) getView();
		if (root == null)
			return;

		fillFields(root);
	}

	/* Fills views with the current chain's data */
	public final void fillFields(View root) {

		if (activity == null)
			return;

		final ChainConfig chain = activity.getCurrentChain();

		// setText, setChecked and setProgress below can fire this fragment's own listeners; the
		// flag stops them reporting back to the activity.
		updating = true;

		//Name field
		final AutoCompleteTextView ch_nm = root.findViewById(R.id.ch_nm);
		ch_nm.setText(chain.name);

		((CheckBox) root.findViewById(R.id.ch_ccl)).setChecked(chain.consumesKey);

		final CheckBox rep_md = root.findViewById(R.id.ch_rep_md);
		// A repeat count of -1 maps to a checked box, progress 0 and a hidden bar; any other count
		// is shown on the visible bar.
		rep_md.setChecked(chain.repeatCount == -1);

		final SeekBar rep = root.findViewById(R.id.ch_rep);
		rep.setProgress(chain.repeatCount == -1 ? 0 : chain.repeatCount);
		rep.setVisibility(chain.repeatCount == -1 ? View.GONE : View.VISIBLE);

		updating = false;
	}

}
