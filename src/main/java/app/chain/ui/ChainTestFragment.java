/*
 * Records recent key events delivered by broadcast and shows them as a throwaway chain. While the
 * fragment is resumed, a permission-guarded receiver listens for the key action. Each event goes
 * through addKeyEvent into the static history, and renderKeys copies that history into testChain
 * for PBMain.showKeys. The toggle switches the activity's interception on and off, and pausing
 * turns it off.
 */
package app.chain.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Iterator;
import java.util.LinkedList;

import chain.ChainConfig;
import chain.KeyEntry;
import xeed.xposed.cbppmod.PBMain;
import xeed.xposed.cbppmod.R;

public final class ChainTestFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Static, so the recorded keys outlive this fragment's instances; addKeyEvent caps it at nine
	 * entries.
	 */
	public final static LinkedList<KeyEntry> history = new LinkedList<>();
	public final ChainConfig testChain = new ChainConfig(null, "");
	public PBMain activity = null;
	public BroadcastReceiver keyReceiver = null;
	public ToggleButton interceptToggle = null;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		activity = (PBMain) getActivity();

		keyReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				// A broadcast without a key code yields -1 and is ignored; a missing direction
				// extra counts as down.
				final int key = intent.getIntExtra("xeed.xposed.cbppmod.Key", -1);
				final boolean down = intent.getBooleanExtra("xeed.xposed.cbppmod.Down", true);

				if (key != -1) {
					final String dev = intent.getStringExtra("xeed.xposed.cbppmod.Device");
					addKeyEvent(key, dev, down);
					renderKeys(requireView());
				}
			}
		};
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
			savedInstanceState) {

		final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.test, container, false);
		interceptToggle = root.findViewById(R.id.tgl_itc);
		interceptToggle.setOnCheckedChangeListener(this);

		renderKeys(root);
		root.findViewById(R.id.btn_clr).setOnClickListener(this);

		return root;
	}

	@Override
	public void onPause() {
		// Unchecking fires onCheckedChanged, which stops interception before the receiver is
		// removed.
		interceptToggle.setChecked(false);
		activity.unregisterReceiver(keyReceiver);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only senders holding the named permission can deliver to this receiver; this
		// registration pairs with the unregister in onPause.
		activity.registerReceiver(keyReceiver, new IntentFilter("xeed.xposed.cbppmod.Key"),
				"xeed.xposed.cbppmod.SYSTEM_PERMISSION", null);
	}

	public final void addKeyEvent(int key, String dev, boolean down) {

		final long currentTime = SystemClock.elapsedRealtime();
		int delay = 0;

		if (!history.isEmpty()) {

			KeyEntry lastEntry = null;

			//Find the latest entry of the same key

			final Iterator<KeyEntry> iter = history.descendingIterator();
			// If no entry has this key, the loop ends on the oldest entry, the key check below
			// fails and the new entry keeps delay 0.
			while (iter.hasNext()) {
				lastEntry = iter.next();
				if (lastEntry.keyCode == key)
					break;
			}

			if (lastEntry.keyCode == key) {
				// The gap since that entry is stored on it, rounded down to a multiple of 50 ms: a
				// gap of 237 ms becomes 200, and the new entry itself gets delay 0.
				delay = (int) (currentTime - lastEntry.timestamp);
				lastEntry.delay = (delay / 50) * 50;
				delay = 0;
			}
		}

		history.add(new KeyEntry(key, dev, down, delay));
		// Keeps the nine newest entries by dropping from the front.
		while (history.size() > 9)
			history.removeFirst();
	}

	public final void renderKeys(View root) {

		testChain.keys.clear();
		testChain.keys.addAll(history);

		PBMain.showKeys(root.findViewById(R.id.keys), LayoutInflater.from(activity), testChain, null, null);
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.setIntercepting(isChecked);
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.btn_clr) {
			history.clear();
			renderKeys(requireView());
		}
	}
}
