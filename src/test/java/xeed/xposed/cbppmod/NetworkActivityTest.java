/*
 * Drives the chain editor activity through its dialogs as a user would, idling the main looper
 * after each step. start saves a chain into in-memory preferences and passes its name and all its
 * values as intent extras. Helpers act on the latest alert dialog, picking list rows, pressing
 * buttons and long-pressing items for their menu; they find an item's button by using the item
 * itself as the view tag. Key capture is driven by broadcasting the Key action, and lastCapture
 * reads back the last Send broadcast. The tests then check a.chain directly.
 */
package xeed.xposed.cbppmod;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.action.*;
import app.chain.ui.LabelProvider;
import app.prefs.LabeledItem;
import app.prefs.MemorySharedPreferences;
import chain.ChainConfig;
import chain.KeyEntry;
import chain.KeyNames;
import conditions.CompositeCondition;
import conditions.ConditionNode;
import conditions.ConditionRegistry;

@RunWith(RobolectricTestRunner.class)
public class NetworkActivityTest {
	static final String P = "xeed.xposed.cbppmod.";
	NetworkActivity a;

	@Before
	public void setUp() {
		// AsyncTask background work runs inline; results still pass through the main looper, hence
		// idle() after each step.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	ActivityController<NetworkActivity> start(ChainConfig c) {
		MemorySharedPreferences p = new MemorySharedPreferences();
		SharedPreferences.Editor e = p.edit();
		c.save(e);
		e.commit();
		// The chain travels as its name plus a map of every preference value, the same extras that
		// finish returns.
		ActivityController<NetworkActivity> ctl = Robolectric.buildActivity(NetworkActivity.class, new Intent(RuntimeEnvironment
				.getApplication(), NetworkActivity.class).putExtra(P + "extra.CHAIN_NAME", c.name).putExtra(P + "extra.CHAIN_DATA", p.getAll())).setup();
		a = ctl.get();
		return ctl;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog dlg() {
		// Always the newest dialog, so every helper acts on whatever opened last.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static <T extends View> T find(int id) {
		return dlg().findViewById(id);
	}

	static ListView list() {
		View v = shadowOf(dlg()).getView();
		// List dialogs expose a ListView as their view; custom layouts hold one under
		// android.R.id.list.
		return v instanceof ListView ? (ListView) v : v.findViewById(android.R.id.list);
	}

	static void pick(int pos) {
		ListView l = list();
		// Passes the row's id, since listeners such as the key search read the id rather than the
		// position.
		l.performItemClick(null, pos, l.getItemIdAtPosition(pos));
		idle();
	}

	// a row of a searchable list, by its visible label or its second line
	static void pick(String text) {
		// Idles first so a list filled in the background is current before it is scanned.
		idle();
		ListView l = list();
		for (int i = 0; i < l.getCount(); i++) {
			LabeledItem<?> it = (LabeledItem<?>) l.getItemAtPosition(i);
			// Matches the row's sort key or its label; for app rows that covers a class name as
			// well as an app name.
			if (text.equals(it.sortKey) || text.equals(it.label)) {
				pick(i);
				return;
			}
		}
		fail(text + " not listed");
	}

	static void button(int which) {
		dlg().getButton(which).performClick();
		idle();
	}

	View v(Object tag) {
		return a.getWindow().getDecorView().findViewWithTag(tag);
	}

	void add(int group) {
		a.findViewById(group).findViewById(R.id.add_new).performClick();
		idle();
	}

	void tap(Object tag) {
		v(tag).performClick();
		idle();
	}

	void menu(Object tag, int choice) {
		// Long-press opens the item's menu. The insert-and-delete test shows choice 0 inserts
		// before, 1 after and 2 deletes.
		v(tag).performLongClick();
		idle();
		pick(choice);
	}

	// the item shows as a button with its label
	<T extends LabelProvider> T shown(T item) {
		// The item's button text must equal its own label, which also proves the button is on
		// screen.
		assertEquals(item.label(a.getResources()), ((Button) v(item)).getText().toString());
		return item;
	}

	void key(int code) {
		// Sends the key code with the device "dev", which is what the captured key entry records.
		a.sendBroadcast(new Intent(P + "Key").putExtra(P + "Key", code).putExtra(P + "Device", "dev"));
		idle();
	}

	static void install(String pkg, String label) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		// The label the app pickers show and search by.
		pi.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
	}

	// types the query in the dialog's search view; the filtered list shows the expected rows
	static void search(String query, String... expected) {
		((SearchView) find(R.id.search)).setQuery(query, false);
		List<String> shown = null;
		for (int i = 0; i < 500 && !List.of(expected).equals(shown); i++) {
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
			idle();
			shown = new ArrayList<>();
			for (int r = 0; r < list().getCount(); r++) {
				Object it = list().getItemAtPosition(r);
				shown.add(it instanceof LabeledItem ? ((LabeledItem<?>) it).sortKey : KeyNames.keyName((Integer) it));
			}
		}
		assertEquals(List.of(expected), shown);
	}

	static Boolean lastCapture() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--)
			if ((P + "Send").equals(sent.get(i).getAction())) return sent.get(i).getBooleanExtra(P + "Send", false);
		return null;
	}

	@Test
	public void keysFromCaptureAndFromStyles() {
		start(new ChainConfig(null, "k"));
		add(R.id.keys);
		button(BUTTON_POSITIVE); // advanced
		((ToggleButton) find(R.id.tgl_itc)).setChecked(true);
		assertEquals(true, lastCapture());
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(KeyNames.keyName(KeyEvent.KEYCODE_VOLUME_UP), ((EditText) find(R.id.key)).getText().toString());
		((CheckBox) find(R.id.key_dn)).setChecked(false);
		((CheckBox) find(R.id.use_dev)).setChecked(true);
		((SeekBar) find(R.id.key_dl)).setProgress(3);
		button(BUTTON_POSITIVE);
		// Closing the dialog turns capture off again.
		assertEquals(false, lastCapture());
		KeyEntry k = shown(a.chain.keys.getFirst());
		assertEquals(KeyEvent.KEYCODE_VOLUME_UP, k.keyCode);
		assertEquals("dev", k.device);
		assertFalse(k.down);
		assertEquals(150, k.delay);
		tap(k); // edit in place
		((SeekBar) find(R.id.key_dl)).setProgress(5);
		button(BUTTON_POSITIVE);
		assertEquals(1, a.chain.keys.size());
		assertEquals(250, shown(k).delay);

		// Deletes k, leaving no keys before the basic dialog.
		menu(k, 2);
		add(R.id.keys);
		button(BUTTON_NEUTRAL); // basic
		pick(1); // long press
		// In long-press style the down checkbox is hidden.
		assertEquals(View.GONE, find(R.id.key_dn).getVisibility());
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		button(BUTTON_POSITIVE);
		// Without allowDanger a confirmation comes first; only its positive button adds the key.
		assertEquals(a.getString(R.string.diag_cnf_dng), shadowOf(dlg()).getMessage().toString());
		button(BUTTON_POSITIVE);
		assertEquals(2, a.chain.keys.size());
		// Long press stores the system long-press timeout as the first key's delay.
		assertEquals(ViewConfiguration.getLongPressTimeout(), a.chain.keys.getFirst().delay);
		assertEquals(KeyEvent.KEYCODE_VOLUME_DOWN, shown(a.chain.keys.getLast()).keyCode);

		// With allowDanger set, no confirmation appears.
		a.getSettings().edit().putBoolean("allowDanger", true).commit();
		tap(a.chain.keys.getFirst());
		pick(2); // double press, no confirmation
		button(BUTTON_POSITIVE);
		// Double press expands to four key entries and sets type 2.
		assertEquals(4, a.chain.keys.size());
		assertEquals(2, a.chain.getType());
		menu(a.chain.keys.getFirst(), 1); // clear
		assertTrue(a.chain.keys.isEmpty());
		// With the list empty, its add button is back.
		assertNotNull(a.findViewById(R.id.keys).findViewById(R.id.add_new));
	}

	@Test
	public void conditionsFromTheirDialogsAndInsideGates() {
		install("com.example.cam", "Camera");
		start(new ChainConfig(null, "c"));
		add(R.id.conds);
		pick(8); // screen: flags
		// Rows 0 and 2 set bits 1 and 4, giving flags 5.
		pick(0);
		pick(2);
		button(BUTTON_POSITIVE);
		ConditionNode screen = shown(a.chain.conditions.get(0));
		assertEquals(5, screen.getInt(0));
		menu(screen, 1);
		pick(3); // gate
		// AND is code 4, and negating adds 1, giving 5.
		pick(1); // AND
		((CheckBox) find(R.id.v_gate_negate)).setChecked(true);
		button(BUTTON_POSITIVE);
		CompositeCondition gate = (CompositeCondition) shown(a.chain.conditions.get(1));
		assertEquals(5, gate.getInt(0));
		menu(gate, 0); // added on a gate: inside it
		pick(1); // foreground app: app picker
		pick("Camera");
		assertEquals(2, a.chain.conditions.size());
		ConditionNode app = shown(gate.getConditions().get(0));
		assertEquals("com.example.cam", app.getString(0));
		// The child's button sits in the same parent view as the gate's.
		assertSame(v(gate).getParent(), v(app).getParent());
		menu(screen, 2);
		menu(gate, 2); // the add button then adds to the emptied list, not to the deleted gate
		add(R.id.conds);
		pick(2);
		button(BUTTON_POSITIVE);
		assertEquals("call", shown(a.chain.conditions.get(0)).getKey());
		menu(a.chain.conditions.get(0), 1);
		pick(3); // gate, negated before any gate row is chosen
		((CheckBox) find(R.id.v_gate_negate)).setChecked(true);
		button(BUTTON_POSITIVE);
		// Negation alone, with no operation chosen, gives code 1.
		assertEquals(1, a.chain.conditions.get(1).getInt(0));
	}

	@Test
	public void actionsFromTheirDialogs() {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName main = new ComponentName("com.example.cam", "com.example.cam.Main");
		ComponentName shortcut = new ComponentName("com.example.cam", "com.example.cam.Shortcut");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addActivityIfNotPresent(main);
		pm.addIntentFilterForActivity(main, launcher);
		pm.addActivityIfNotPresent(shortcut);
		pm.addIntentFilterForActivity(shortcut, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
		start(new ChainConfig(null, "a"));
		List<Action> acts = a.chain.actions;

		add(R.id.acts);
		pick(0);
		((SeekBar) find(R.id.v_wait_time)).setProgress(150);
		button(BUTTON_POSITIVE);
		// Each step is 10 ms: 150 gives 1500, and 50 later gives 500.
		assertEquals(1500, ((WaitAction) shown(acts.get(0))).getWaitTime());
		addAfterLast(1);
		pick(1);
		// Row 1 of the media list gives the next-track key, as the label shows.
		assertEquals("Media key\n" + KeyNames.keyName(KeyEvent.KEYCODE_MEDIA_NEXT) + "\n", shown(acts.get(1)).label(a.getResources()));
		addAfterLast(2);
		// A lower-case query still finds the upper-case key name, and only one row is left.
		search(KeyNames.keyName(KeyEvent.KEYCODE_VOLUME_MUTE).toLowerCase(), KeyNames.keyName(KeyEvent.KEYCODE_VOLUME_MUTE));
		pick(0);
		assertEquals(KeyEvent.KEYCODE_VOLUME_MUTE, ((KeyAction) shown(acts.get(2))).getKeyCode());
		addAfterLast(3);
		pick(2);
		assertTrue(shown(acts.get(3)).label(a.getResources()).contains("Switch to last app"));
		addAfterLast(4);
		pick(0); // launcher app
		pick(main.getClassName());
		assertEquals(main, parse(shown((IntentAction) acts.get(4))).getComponent());
		addAfterLast(4);
		pick(2); // shortcut
		pick(shortcut.getClassName());
		// The shortcut activity is started for a result; its returned name and intent become the
		// action.
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(shortcut, started.intent.getComponent());
		shadowOf(a).receiveResult(started.intent, RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call")
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:1"))));
		// The action stores the returned intent's URI, so it parses back to tel:1.
		assertEquals("tel:1", parse(shown((IntentAction) acts.get(5))).getDataString());
		addAfterLast(4);
		pick(3); // typed URI
		((EditText) shadowOf(dlg()).getView()).setText("geo:0,0");
		button(BUTTON_POSITIVE);
		assertEquals("geo:0,0", ((IntentAction) shown(acts.get(6))).getUri());
		addAfterLast(5);
		((CheckBox) find(R.id.v_notify_showtoast)).setChecked(true);
		((SeekBar) find(R.id.v_notify_vibtime)).setProgress(20);
		button(BUTTON_POSITIVE);
		// Vibration progress 20 gives 200 ms, and the label lists only the chosen feedback.
		assertEquals("Notify\nToast\nVibrate 200ms", shown(acts.get(7)).label(a.getResources()));

		tap(acts.get(0)); // edited: replaced at its place
		assertEquals(150, ((SeekBar) find(R.id.v_wait_time)).getProgress());
		((SeekBar) find(R.id.v_wait_time)).setProgress(50);
		button(BUTTON_POSITIVE);
		// Editing replaces the action at its index; the count stays at eight.
		assertEquals(8, acts.size());
		assertEquals(500, ((WaitAction) shown(acts.get(0))).getWaitTime());
	}

	@Test
	public void searchListsFindQueriesTypedWithCapitals() {
		install("com.example.pod", "Podcasts");
		install("com.example.cam", "Camera");
		start(new ChainConfig(null, "s"));
		add(R.id.acts);
		pick(2); // key
		search("BRIGHT", "BRIGHTNESS_DOWN", "BRIGHTNESS_UP");
		search("Vol", "VOLUME_DOWN", "VOLUME_MUTE", "VOLUME_UP");
		dlg().dismiss();
		add(R.id.conds);
		pick(1); // foreground app: app picker
		search("pod", "Podcasts");
		// Capitalised and lower-case queries match the same app label.
		search("Pod", "Podcasts");
	}

	void addAfterLast(int type) {
		// Menu choice 1 on the last action inserts after it; type selects the row in the
		// action-type list.
		menu(a.chain.actions.get(a.chain.actions.size() - 1), 1);
		pick(type);
	}

	static Intent parse(IntentAction action) {
		try {
			return Intent.parseUri(action.getUri(), 0);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void longPressInsertsBeforeAfterAndDeletes() {
		ChainConfig c = new ChainConfig(null, "m");
		c.keys.add(new KeyEntry(KeyEvent.KEYCODE_HOME, null, true, 0));
		c.conditions.add(ConditionRegistry.create(c.conditions, "screen"));
		c.actions.add(new WaitAction(100));
		start(c);
		List<?>[] lists = {a.chain.keys, a.chain.conditions, a.chain.actions};
		for (List<?> l : lists) {
			// x is the item the menu acts on each time; new items land around it.
			Object x = l.get(0);
			for (int choice = 0; choice < 3; choice++) {
				menu(x, choice);
				if (choice < 2) {
					if (l == a.chain.conditions) pick(choice == 0 ? 2 : 7); // call, rotation
					else if (l == a.chain.actions) pick(choice == 0 ? 0 : 5); // wait, notify
					button(BUTTON_POSITIVE);
					// Inserting before puts the new item at index 0; inserting after puts it at 2,
					// with x at 1 between them.
					shown((LabelProvider) l.get(choice * 2));
				}
				assertEquals(new int[]{2, 3, 2}[choice], l.size());
				// After the delete, x is gone.
				assertEquals(choice == 2 ? -1 : 1, l.indexOf(x));
			}
		}
	}

	@Test
	public void finishReturnsTheEditedChainAfterRecreation() {
		ChainConfig c = new ChainConfig(null, "f");
		c.actions.add(new WaitAction(100));
		c.actions.add(new WaitAction(200));
		start(c).get().finish();
		// Finishing without an edit returns CANCELED and no data.
		assertEquals(RESULT_CANCELED, shadowOf(a).getResultCode());
		assertNull(shadowOf(a).getResultIntent());

		ActivityController<NetworkActivity> ctl = start(c);
		shadowOf(a).clickMenuItem(R.id.info);
		assertEquals(a.getString(R.string.tips_network), shadowOf(dlg()).getMessage().toString());
		menu(a.chain.actions.get(0), 2);
		// The deletion must survive recreation.
		a = ctl.recreate().get();
		assertEquals(1, a.chain.actions.size());
		a.finish();
		assertEquals(RESULT_OK, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		MemorySharedPreferences p = new MemorySharedPreferences();
		// The result map is put back into preferences and reloaded, as the main activity would do.
		p.putAllValues((Map<String, Object>) r.getSerializableExtra(P + "extra.CHAIN_DATA"));
		ChainConfig back = new ChainConfig(p, r.getStringExtra(P + "extra.CHAIN_NAME"));
		// The first action, 100 ms, was deleted, so the 200 ms wait is now first.
		assertEquals(200, ((WaitAction) back.actions.get(0)).getWaitTime());
	}

	@Test
	public void newUserGivesAChainAKeyAConditionAndAnAction() {
		PBMain m = Robolectric.buildActivity(PBMain.class).setup().get();
		idle();
		m.findViewById(R.id.add_chain).performClick();
		idle();
		((ListView) m.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		idle();
		m.findViewById(R.id.ch_network).performClick();
		// The editor is launched for a result; the test builds it from that same intent.
		IntentForResult started = shadowOf(m).getNextStartedActivityForResult();
		a = Robolectric.buildActivity(NetworkActivity.class, started.intent).setup().get();
		add(R.id.keys);
		// The positive button opens the advanced key dialog, and the next one saves the captured
		// key.
		button(BUTTON_POSITIVE);
		key(KeyEvent.KEYCODE_CAMERA);
		button(BUTTON_POSITIVE);
		add(R.id.conds);
		pick(8);
		pick(2);
		button(BUTTON_POSITIVE);
		add(R.id.acts);
		// Action type row 3, then its first entry, gives an action with the key "coded".
		pick(3);
		pick(0);
		a.finish();
		// Delivers the editor's result to the main activity by hand.
		shadowOf(m).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		idle();
		ChainConfig c = m.getCurrentChain();
		assertEquals(c.name, ((TextView) m.findViewById(R.id.ch_nm)).getText().toString());
		// Checks both the activity's chain and a fresh load from its settings, so the result was
		// saved as well as held in memory.
		for (ChainConfig ch : new ChainConfig[]{c, new ChainConfig(m.getSettings(), c.name)}) {
			assertEquals(KeyEvent.KEYCODE_CAMERA, ch.keys.getFirst().keyCode);
			assertEquals("screen", ch.conditions.get(0).getKey());
			assertEquals("coded", ch.actions.get(0).getKey());
		}
	}
}
