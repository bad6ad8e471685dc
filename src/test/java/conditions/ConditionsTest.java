/*
 * Checks condition nodes against device state faked through Robolectric shadows and the host's
 * static fields. Each test builds nodes with ConditionRegistry, makes them the chain's whole
 * condition list, refreshes every registered condition and asks the chain whether they hold. Flag
 * conditions use one bit per selectable state, gates combine subnodes by an operation code in int
 * 0, and app conditions compare package names. setUp boots the module from the sample settings
 * before every test, because that boot captures the window manager and initialises the conditions.
 */
package conditions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Surface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.prefs.MemorySharedPreferences;
import chain.ChainConfig;
import xeed.xposed.cbppmod.ModuleHost;
import xeed.xposed.cbppmod.R;
import xeed.xposed.cbppmod.host.AudioShadow;
import xeed.xposed.cbppmod.host.InputInjector;
import xeed.xposed.cbppmod.host.WindowService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InputInjector.class, AudioShadow.class})
public class ConditionsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	// No preferences are loaded, so the chain starts empty and each holds call replaces its
	// condition list.
	private final ChainConfig chain = new ChainConfig(null, "c");

	/** The host boots the module, which captures the window manager and initialises the conditions. */
	@Before
	public void setUp() throws Throwable {
		// A relative path, so the tests must run from the project directory.
		ModuleHost.boot(new File("examples/sample-settings.xml"));
		ArrayList<ActivityManager.RunningTaskInfo> list = new ArrayList<>();
		// Task order matters: top.app comes first as the front task, back.app after it.
		for (String p : new String[] {"top.app", "back.app"}) {
			ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
			t.baseActivity = new ComponentName(p, p + ".Main");
			list.add(t);
		}
		shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(list);
	}

	// Int 0 holds the flags, or the operation code for a gate, and the strings fill slots 0
	// upward.
	private static ConditionNode node(String key, int flags, String... strs) {
		ConditionNode n = ConditionRegistry.create(new ArrayList<>(), key);
		n.setInt(0, flags);
		for (int i = 0; i < strs.length; i++) n.setString(i, strs[i]);
		return n;
	}

	private static ConditionNode gate(int op, ConditionNode... subs) {
		CompositeCondition g = (CompositeCondition) node("0gate", op);
		g.conditions.addAll(Arrays.asList(subs));
		return g;
	}

	private boolean holds(ConditionNode... nodes) {
		// Replaces the whole list, so nodes from an earlier call leave nothing behind.
		chain.conditions = new ArrayList<>(Arrays.asList(nodes));
		// Refreshes every condition before the check, so the nodes read the state set just before.
		ConditionRegistry.refreshAll();
		return chain.checkConditions();
	}

	/** Sets the state, then checks that of the single-bit selections only the labelled one matches. */
	private void check(String key, int labelsId, String label, Runnable state) {
		// State changes build on the previous call's state, so the order of check calls matters.
		state.run();
		String[] labels = ctx.getResources().getStringArray(labelsId);
		// Bit i stands for labels[i]. If "Ringing" were the second label, only flags 2 should hold
		// in the ringing state, and flags 1 and 4 should not.
		for (int i = 0; i < labels.length; i++)
			assertEquals(key + " in state " + label + ", bit " + i, labels[i].equals(label), holds(node(key, 1 << i)));
	}

	@Test
	public void flagConditionsMatchOnlyTheSelectedState() {
		TelephonyManager tel = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		check("call", R.array.tel_items, "Idle", () -> shadowOf(tel).setCallState(TelephonyManager.CALL_STATE_IDLE));
		check("call", R.array.tel_items, "Ringing", () -> shadowOf(tel).setCallState(TelephonyManager.CALL_STATE_RINGING));
		check("call", R.array.tel_items, "Off hook", () -> shadowOf(tel).setCallState(TelephonyManager.CALL_STATE_OFFHOOK));

		AudioManager au = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		check("output", R.array.au_items, "Speaker", () -> au.setSpeakerphoneOn(true));
		// Speakerphone is switched off first; otherwise it would still be on and "Speaker" would
		// also match.
		check("output", R.array.au_items, "Wired headset", () -> { au.setSpeakerphoneOn(false); au.setWiredHeadsetOn(true); });
		check("output", R.array.au_items, "Bluetooth", () -> au.setBluetoothA2dpOn(true));
		check("playback", R.array.pl_items, "Playing", () -> shadowOf(au).setIsMusicActive(true));
		check("playback", R.array.pl_items, "Idle", () -> shadowOf(au).setIsMusicActive(false));

		Display display = ((DisplayManager) ctx.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(0);
		KeyguardManager km = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
		check("screen", R.array.md_items, "Screen off", () -> shadowOf(display).setState(Display.STATE_OFF));
		// Locked means the display is on and the keyguard reports restricted input; "Unlocked"
		// clears only the keyguard state.
		check("screen", R.array.md_items, "Locked", () -> { shadowOf(display).setState(Display.STATE_ON); shadowOf(km).setinRestrictedInputMode(true); });
		check("screen", R.array.md_items, "Unlocked", () -> shadowOf(km).setinRestrictedInputMode(false));

		int[] rotations = {Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_180, Surface.ROTATION_270};
		for (int r = 0; r < 4; r++) {
			// Copied to a local for the lambda; r = 2 gives ROTATION_180 and the label "180°".
			int rotation = rotations[r];
			check("rotation", R.array.cond_rotation_k, (r * 90) + "°", () -> shadowOf(display).setRotation(rotation));
		}

		// A null visibility counts as hidden, the same as false.
		check("input", R.array.cond_input_k, "Hidden", () -> WindowService.imeVisible = null);
		check("input", R.array.cond_input_k, "Shown", () -> WindowService.imeVisible = true);
		check("input", R.array.cond_input_k, "Hidden", () -> WindowService.imeVisible = false);

		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		check("wifi", R.array.cond_wifi_k, "Connected", () -> shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
		check("wifi", R.array.cond_wifi_k, "Disconnected", () -> shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)));
	}

	@Test
	public void appConditionsMatchTasks() {
		// frontapp matches only the first task; backapp holds if any listed package has a task.
		assertTrue(holds(node("frontapp", 0, "top.app")));
		assertFalse(holds(node("frontapp", 0, "back.app")));
		assertTrue(holds(node("backapp", 0, "other.app", "back.app")));
		assertFalse(holds(node("backapp", 0, "other.app", "gone.app")));
	}

	@Test
	public void gatesJoinNegateAndNest() {
		// The display sits at 0°, so rotation bit 0 holds and bit 1 doesn't.
		ConditionNode t = node("rotation", 1), f = node("rotation", 2);
		// Top-level nodes must all hold, so t together with f fails.
		assertFalse(holds(t, f));
		// The asserts pin the codes, with the low bit negating: 2 is OR and 3 its negation, 4 AND
		// and 5 NAND, 8 holds for an odd number of true subnodes and 9 negates that.
		assertTrue(holds(gate(2, f, t)));
		assertFalse(holds(gate(2, f, f)));
		assertFalse(holds(gate(3, f, t)));
		assertTrue(holds(gate(4, t, t)));
		assertFalse(holds(gate(4, t, f)));
		assertTrue(holds(gate(5, t, f)));
		assertFalse(holds(gate(8, t, t)));
		assertTrue(holds(gate(8, t, t, t)));
		assertFalse(holds(gate(9, t, f)));
		// A negated OR of two false nodes is true, so the outer AND holds; a plain OR of them is
		// false and breaks it.
		assertTrue(holds(gate(4, t, gate(3, f, f))));
		assertFalse(holds(gate(4, t, gate(2, f, f))));
	}

	@Test
	public void nestedGatesSurviveSaveAndLoadUnknownKeysDropped() {
		// A gate inside a gate, so the save has to recurse.
		ConditionNode inner = gate(3, node("wifi", 2)), leaf = node("screen", 4);
		chain.conditions = new ArrayList<>(Arrays.asList(node("call", 1), node("call", 2),
				gate(4, node("call", 1), leaf, inner)));
		MemorySharedPreferences prefs = new MemorySharedPreferences();
		android.content.SharedPreferences.Editor ed = prefs.edit();
		chain.save(ed);
		// Keys take the form chain.conds.index.condKey and nest through conds again. This replaces
		// the second top node's key and the gate's first child's key with an unknown one.
		ed.putString("c.conds.1.condKey", "gone").putString("c.conds.2.conds.0.condKey", "gone").commit();

		ChainConfig loaded = new ChainConfig(prefs, "c");
		// Both unknown nodes are dropped on load, so the gate's remaining children shift down to
		// leaf and inner.
		assertEquals(2, loaded.conditions.size());
		assertEquals(chain.conditions.get(0), loaded.conditions.get(0));
		CompositeCondition g = (CompositeCondition) loaded.conditions.get(1);
		assertEquals(4, g.getInt(0));
		assertEquals(Arrays.asList(leaf, inner), g.getConditions());
		// The inner gate's own child list must also come back equal.
		assertEquals(((CompositeCondition) inner).conditions, ((CompositeCondition) g.getConditions().get(1)).conditions);
	}
}
