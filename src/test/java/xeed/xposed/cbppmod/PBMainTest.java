/*
 * Robolectric tests that drive the PBMain activity through its chain list, chain editor, network
 * editor and key test tab. Each test starts from a settings file seeded with chains A and B and a
 * receiver that records the Reload and Send broadcasts the activity sends. The helpers click views
 * or tabs and then idle the paused main looper, so posted UI work has finished before the settings
 * file or the views are checked. Key broadcasts sent through the application let the key test tab
 * see key events as if they came from the module.
 */
package xeed.xposed.cbppmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import app.action.WaitAction;
import app.chain.ui.ChainTestFragment;
import app.prefs.PrefUtils;
import chain.ChainConfig;
import chain.KeyEntry;

@RunWith(RobolectricTestRunner.class)
public class PBMainTest {
	/**
	 * Receivers registered with PERM only get broadcasts from senders that hold it, and key()
	 * sends with PERM for the same reason.
	 */
	static final String PKG = "xeed.xposed.cbppmod.", PERM = PKG + "SYSTEM_PERMISSION";
	Application app;
	SharedPreferences settings;
	PBMain main;
	// what the module hears: Reload and Send broadcasts, registered with the permission as it does
	final ArrayList<Intent> heard = new ArrayList<>();

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		settings = PrefUtils.getSettings(app);
		// The count of 2 matches the two names the loop writes at indexes 0 and 1, which is how
		// the activity finds the saved chains.
		SharedPreferences.Editor editor = settings.edit().putInt("chainlist.count", 2);
		for (String name : new String[] {"A", "B"}) {
			ChainConfig chain = new ChainConfig(null, name);
			// Only A consumes its key, so the editor test can expect the consume box to start
			// checked.
			chain.consumesKey = name.equals("A");
			chain.save(editor);
			editor.putString("chainlist." + (name.equals("A") ? 0 : 1), name);
		}
		editor.commit();
		BroadcastReceiver module = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent);
			}
		};
		app.registerReceiver(module, new IntentFilter(PKG + "Reload"), PERM, null);
		app.registerReceiver(module, new IntentFilter(PKG + "Send"), PERM, null);
		// The history list is static, so it is cleared to stop one test's entries from reaching
		// the next.
		ChainTestFragment.history.clear();
		// setup() runs create, start and resume, so the views exist before any test looks them up.
		main = Robolectric.buildActivity(PBMain.class).setup().get();
	}

	void idle() {
		// Work the activity posts only runs when the paused main looper idles, so every helper
		// that clicks ends with this call.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void tab(int i) {
		((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(i).performClick();
		idle();
	}

	void click(int id) {
		main.findViewById(id).performClick();
		idle();
	}

	String saved(int i) {
		return settings.getString("chainlist." + i, null);
	}

	int count() {
		return settings.getInt("chainlist.count", -1);
	}

	// a chain name the editor applies; returns the toast, if any
	String rename(String name) {
		// The reset makes the method return null when applying the name shows no toast, instead of
		// a toast left over from an earlier call.
		ShadowToast.reset();
		((TextView) main.findViewById(R.id.ch_nm)).setText(name);
		click(R.id.ch_nm_apply);
		return ShadowToast.getTextOfLatestToast();
	}

	void openEditor(int position) {
		ListView list = main.findViewById(android.R.id.list);
		// The row's child view is passed so the list's item listener sees a real click on that
		// position.
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	@Test
	public void chainListShowsAddsSelectsAndDeletesSavedChains() {
		ListView list = main.findViewById(android.R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("B", list.getAdapter().getItem(1));
		// Before any chain is opened there are only the list and key test tabs.
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.tabs)).getChildCount());

		click(R.id.add_chain);
		assertEquals(3, count());
		// The new chain is named from the new count, here 3, and is stored at the next free index,
		// 2.
		assertEquals("Chain 3", saved(2));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(PKG + "Reload", heard.get(heard.size() - 1).getAction());

		openEditor(1);
		assertEquals("B", main.getCurrentChain().name);
		ViewGroup tabs = main.findViewById(R.id.tabs);
		// Opening a chain adds a third tab whose label is the chain's name after "Edit ".
		assertEquals(3, tabs.getChildCount());
		assertEquals("Edit B", ((TextView) tabs.getChildAt(2)).getText().toString());
		assertEquals("B", ((TextView) main.findViewById(R.id.ch_nm)).getText().toString());

		tab(0);
		list = main.findViewById(android.R.id.list);
		// A long click on row 1 deletes B, and the list closes the gap: "Chain 3" moves from index
		// 2 to 1 and the count drops to 2. Because the deleted chain was the open one, the current
		// chain and its edit tab go away.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		idle();
		assertEquals(2, count());
		assertEquals("A", saved(0));
		assertEquals("Chain 3", saved(1));
		assertNull(main.getCurrentChain());
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.tabs)).getChildCount());
	}

	@Test
	public void editorRenamesAndSetsConsumeAndRepeat() {
		openEditor(0);
		// A name already in use and an empty name are both refused with a toast, and the field and
		// the settings keep "A".
		assertEquals(app.getString(R.string.diag_nm_exs), rename("B"));
		assertEquals(app.getString(R.string.diag_nm_non), rename(""));
		assertEquals("A", ((TextView) main.findViewById(R.id.ch_nm)).getText().toString());
		assertEquals("A", saved(0));
		// An accepted name shows no toast, so the helper returns null.
		assertNull(rename("C"));
		assertEquals("C", saved(0));
		assertEquals("Edit C", ((TextView) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(2)).getText().toString());

		CheckBox consume = main.findViewById(R.id.ch_ccl);
		assertTrue(consume.isChecked());
		consume.performClick();
		// Reading the chain back from the settings under its new name shows that each editor
		// change is saved at once.
		assertFalse(new ChainConfig(settings, "C").consumesKey);
		((SeekBar) main.findViewById(R.id.ch_rep)).setProgress(3);
		assertEquals(3, new ChainConfig(settings, "C").repeatCount);
		// This switch sets the repeat count to -1 and hides the seek bar.
		main.findViewById(R.id.ch_rep_md).performClick();
		assertEquals(-1, new ChainConfig(settings, "C").repeatCount);
		assertEquals(View.GONE, main.findViewById(R.id.ch_rep).getVisibility());
	}

	@Test
	public void networkButtonEditsTheCurrentChain() {
		openEditor(0);
		click(R.id.ch_network);
		ShadowActivity shadow = shadowOf(main);
		Intent started = shadow.getNextStartedActivityForResult().intent;
		assertEquals(NetworkActivity.class.getName(), started.getComponent().getClassName());

		NetworkActivity net = Robolectric.buildActivity(NetworkActivity.class, started).setup().get();
		assertEquals("A", net.getChain().name);
		assertTrue(net.getChain().consumesKey);
		net.addAction(new WaitAction(300));
		net.finish();
		// The network activity's result is handed back to main, and after idling the added
		// WaitAction is in the in-memory chain and in the file.
		shadow.receiveResult(started, shadowOf(net).getResultCode(), shadowOf(net).getResultIntent());
		idle();
		assertEquals(1, main.getCurrentChain().actions.size());
		assertEquals(1, new ChainConfig(settings, "A").actions.size());
	}

	@Test
	public void keyTestTabForwardsAndShowsModuleKeys() {
		tab(1);
		// Turning interception on sends a Send broadcast whose Send extra is true.
		click(R.id.tgl_itc);
		assertTrue(heard.get(heard.size() - 1).getBooleanExtra(PKG + "Send", false));
		// idle moves the clock on too: the second press comes 137 ms after the first is sent
		long sent = SystemClock.elapsedRealtime();
		key(24, true);
		// The first entry's delay of 100 and the last entry's 0 are checked against this gap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(sent + 137 - SystemClock.elapsedRealtime()));
		key(24, false);
		key(25, true);
		ViewGroup keys = main.findViewById(R.id.keys);
		assertEquals(3, keys.getChildCount());
		assertEquals(100, ((KeyEntry) keys.getChildAt(0).getTag()).delay);
		assertEquals(0, ((KeyEntry) keys.getChildAt(2).getTag()).delay);
		// These eight downs bring the total to 11 events, but only 9 rows are kept. The two oldest
		// (24 down and 24 up) are dropped, so the first row is now the 25 press.
		for (int i = 0; i < 8; i++) key(30 + i, true);
		assertEquals(9, keys.getChildCount());
		assertEquals(25, ((KeyEntry) keys.getChildAt(0).getTag()).keyCode);
		click(R.id.btn_clr);
		assertEquals(0, keys.getChildCount());
		// Toggling again turns interception off, so the last Send extra is false.
		click(R.id.tgl_itc);
		assertFalse(heard.get(heard.size() - 1).getBooleanExtra(PKG + "Send", true));
	}

	void key(int code, boolean down) {
		// The Key, Down and Device extras make up one event in the form the tab reads.
		Intent intent = new Intent(PKG + "Key").putExtra(PKG + "Key", code).putExtra(PKG + "Down", down).putExtra(PKG + "Device", "dev");
		app.sendBroadcast(intent, PERM);
		idle();
	}
}
