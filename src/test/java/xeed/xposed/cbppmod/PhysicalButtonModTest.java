/*
 * Runs the module inside ModuleHost with chains written to the app's settings file, then feeds it
 * key events and broadcasts. boot() must run after the settings are committed, because the module
 * reads the file when it starts. key() reports whether an event was consumed, and waitChains()
 * waits for running chains before their effects are checked. Those effects are read from the
 * module log, InputInjector.injected, Light.pulses and the application's recorded broadcasts.
 * Tests that need held keys move ModuleHost's clock with advance() instead of sleeping.
 */
package xeed.xposed.cbppmod;

import static android.view.KeyEvent.KEYCODE_A;
import static android.view.KeyEvent.KEYCODE_B;
import static android.view.KeyEvent.KEYCODE_CAMERA;
import static android.view.KeyEvent.KEYCODE_VOLUME_DOWN;
import static android.view.KeyEvent.KEYCODE_VOLUME_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xeed.xposed.cbppmod.ModuleHost.key;
import static xeed.xposed.cbppmod.ModuleHost.log;
import static xeed.xposed.cbppmod.ModuleHost.waitChains;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioDeviceInfo;
import android.os.Binder;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.action.Action;
import app.action.KeyAction;
import app.action.NotifyAction;
import app.action.WaitAction;
import app.prefs.PrefUtils;
import chain.ChainConfig;
import chain.KeyEntry;
import conditions.ConditionNode;
import conditions.ConditionRegistry;
import de.robv.android.xposed.XposedBridge;
import xeed.xposed.cbppmod.host.AudioShadow;
import xeed.xposed.cbppmod.host.InputInjector;
import xeed.xposed.cbppmod.host.Light;

// The module as the example host runs it: chains come from the app's settings file.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InputInjector.class, AudioShadow.class})
public class PhysicalButtonModTest {
	// Each run of an action list holding PULSE adds one entry to Light.pulses, which is what the
	// tests count.
	private static final Action PULSE = new NotifyAction(0, false, false, true);
	private static final String PKG = "xeed.xposed.cbppmod.";

	/** Counts the calling identities that were cleared and not restored. */
	@Implements(Binder.class)
	public static class Identity extends ShadowBinder {
		/**
		 * The count goes up on each clear and down on each restore, so 0 means every cleared
		 * identity was restored. The token returned is always 0.
		 */
		static int cleared;
		@Implementation protected static long clearCallingIdentity() { cleared++; return 0; }
		@Implementation protected static void restoreCallingIdentity(long token) { cleared--; }
	}

	private static SharedPreferences prefs() {
		return PrefUtils.getSettings(RuntimeEnvironment.getApplication());
	}

	/** A press (down, up) of code, the up followed by at least delay ms without keys. */
	private static ChainConfig chain(String name, int code, int delay, Action... actions) {
		// A null preferences argument builds the chain in memory only, and boot() saves it.
		ChainConfig c = new ChainConfig(null, name);
		c.keys.add(new KeyEntry(code, null, true, 0));
		c.keys.add(new KeyEntry(code, null, false, delay));
		c.actions.addAll(List.of(actions));
		return c;
	}

	private static void boot(ChainConfig... chains) throws Throwable {
		// The count and the names at indexes 0 to n-1 are the list the module reads, and each
		// chain's own keys are written by save().
		SharedPreferences.Editor e = prefs().edit().putInt("chainlist.count", chains.length);
		for (int i = 0; i < chains.length; i++) {
			e.putString("chainlist." + i, chains[i].name);
			chains[i].save(e);
		}
		e.commit();
		// commit() comes before boot so the module sees the chains written here.
		ModuleHost.boot(ModuleHost.settingsFile());
	}

	private static boolean press(int code) throws Throwable {
		// The non-short-circuit & makes sure the up is always sent. The result is true only if
		// both the down and the up were consumed.
		return key(code, true) & key(code, false);
	}

	private static int count(String text) {
		// The limit of -1 keeps trailing empty pieces, so the number of pieces minus one is the
		// number of matches. For example, "xAyA" split on "A" gives 3 pieces, so 2.
		return log().split(text, -1).length - 1;
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 1000 times every 10 ms, about 10 s, and then fails if the condition still is
		// not met.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) Thread.sleep(10);
		assertTrue(done.getAsBoolean());
	}

	private static List<Intent> sent(String action) {
		List<Intent> found = new ArrayList<>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (action.equals(i.getAction())) found.add(i);
		return found;
	}

	private static List<Integer> injected() {
		List<Integer> codes = new ArrayList<>();
		// Each event is encoded as code × 2 + action, with down as 0 and up as 1. KEYCODE_A down
		// is therefore KEYCODE_A × 2.
		for (KeyEvent e : InputInjector.injected) codes.add(e.getKeyCode() * 2 + e.getAction());
		return codes;
	}

	@Test
	public void matchingChainRunsItsActionsOnceInOrder() throws Throwable {
		boot(chain("ab", KEYCODE_VOLUME_UP, 0, new KeyAction(false, KEYCODE_A), new KeyAction(false, KEYCODE_B)));
		// No chain uses the camera key, so it is not consumed and no actions run.
		assertFalse(press(KEYCODE_CAMERA));
		assertTrue(waitChains());
		assertEquals(0, count("Processing actions"));

		press(KEYCODE_VOLUME_UP);
		assertTrue(waitChains());
		assertEquals(1, count("Processing actions of chain ab"));
		// Each KeyAction injects a down and then an up, in the order the chain lists them.
		assertEquals(List.of(KEYCODE_A * 2, KEYCODE_A * 2 + 1, KEYCODE_B * 2, KEYCODE_B * 2 + 1), injected());
	}

	@Test
	public void delayedChainRunsAfterItsDelayUnlessAKeyComes() throws Throwable {
		boot(chain("a", KEYCODE_VOLUME_UP, 300, PULSE), chain("b", KEYCODE_VOLUME_UP, 600, PULSE),
				chain("c", KEYCODE_VOLUME_UP, 20000, PULSE));
		press(KEYCODE_VOLUME_UP);
		// All three chains end with a delay, so nothing runs right after the press.
		assertEquals(0, count("Processing actions"));
		// The wait lasts at most 10 s, well inside c's 20000 ms, so the camera key arrives before
		// c's delay runs out.
		await(() -> log().contains("before c"));
		key(KEYCODE_CAMERA, true);
		assertTrue(waitChains());
		assertEquals(1, count("Processing actions"));
		assertEquals(1, count("Processing actions of chain b"));
	}

	@Test
	public void heldKeyMatchesOnlyWhenHeldLongerThanItsDelay() throws Throwable {
		ChainConfig hold = new ChainConfig(null, "hold");
		// Entry 1 is set with a 500 ms delay, so a hold of 300 ms does not match and a hold of 700
		// ms does, giving one pulse.
		hold.setKey(1, KEYCODE_VOLUME_UP, null, 500);
		hold.actions.add(PULSE);
		boot(hold);
		key(KEYCODE_VOLUME_UP, true);
		ModuleHost.advance(300);
		key(KEYCODE_VOLUME_UP, false);
		key(KEYCODE_VOLUME_UP, true);
		ModuleHost.advance(700);
		key(KEYCODE_VOLUME_UP, false);
		assertTrue(waitChains());
		assertEquals(1, Light.pulses.size());
	}

	@Test
	public void chainWithoutKeysIsSkippedAndTheChainsAfterItRun() throws Throwable {
		ChainConfig hold = new ChainConfig(null, "hold");
		hold.setKey(1, KEYCODE_VOLUME_UP, null, 600);
		hold.actions.add(PULSE);
		// The keyless chain comes first and must neither throw nor stop the hold chain after it
		// from matching.
		boot(new ChainConfig(null, "New chain"), hold);
		key(KEYCODE_VOLUME_UP, true);
		ModuleHost.advance(900);
		key(KEYCODE_VOLUME_UP, false);
		assertTrue(waitChains());
		assertEquals(1, Light.pulses.size());
		assertFalse(log().contains("Exception"));
	}

	@Test
	public void consumingChainCapturesItsKeys() throws Throwable {
		ChainConfig eat = chain("eat", KEYCODE_VOLUME_UP, 0, PULSE);
		eat.consumesKey = true;
		boot(eat, chain("let", KEYCODE_VOLUME_DOWN, 0, PULSE));
		assertTrue(key(KEYCODE_VOLUME_UP, true));
		// A consuming chain's key is consumed and the event is canceled, while the other chain's
		// key passes through.
		assertTrue(ModuleHost.lastKey.isCanceled());
		assertFalse(key(KEYCODE_VOLUME_DOWN, true));
		assertFalse(ModuleHost.lastKey.isCanceled());
	}

	@Test
	public void chainRepeatsItsCountOrUntilItsLastKey() throws Throwable {
		ChainConfig three = chain("three", KEYCODE_VOLUME_UP, 0, PULSE);
		// A repeat count of 2 means three runs in all, so three pulses.
		three.repeatCount = 2;
		ChainConfig loop = chain("loop", KEYCODE_VOLUME_DOWN, 0, PULSE, new WaitAction(5));
		// A count of -1 loops until the chain's last key arrives again. Waiting for more than 6
		// pulses makes sure it looped before the down stops it.
		loop.repeatCount = -1;
		boot(three, loop);
		press(KEYCODE_VOLUME_UP);
		assertTrue(waitChains());
		assertEquals(3, Light.pulses.size());

		press(KEYCODE_VOLUME_DOWN);
		await(() -> Light.pulses.size() > 6);
		key(KEYCODE_VOLUME_DOWN, true);
		assertTrue(waitChains());
		assertEquals(1, count("Stopping looping chain loop"));
	}

	@Test
	public void chainWhoseConditionsFailIsSkipped() throws Throwable {
		ChainConfig off = chain("off", KEYCODE_VOLUME_UP, 0, PULSE), on = chain("on", KEYCODE_VOLUME_UP, 0, PULSE);
		ConditionNode screenOff = ConditionRegistry.create(off.conditions, "screen");
		// The two chains differ only in the value set on field 0 of the screen condition, and only
		// "on" passes in the host.
		screenOff.setInt(0, 1);
		off.conditions.add(screenOff);
		ConditionNode screenOn = ConditionRegistry.create(on.conditions, "screen");
		screenOn.setInt(0, 6);
		on.conditions.add(screenOn);
		boot(off, on);
		press(KEYCODE_VOLUME_UP);
		assertTrue(waitChains());
		assertEquals(1, count("Processing actions"));
		assertEquals(1, count("Processing actions of chain on"));
	}

	@Test
	public void sendBroadcastForwardsKeysToTheApp() throws Throwable {
		boot(chain("vol", KEYCODE_VOLUME_UP, 0, PULSE));
		// While Send is on, keys are forwarded as Key broadcasts, one down and one up, and are
		// consumed without running any chain.
		ModuleHost.broadcast(new Intent(PKG + "Send").putExtra(PKG + "Send", true));
		assertTrue(press(KEYCODE_VOLUME_UP));
		assertTrue(waitChains());
		List<Intent> keys = sent(PKG + "Key");
		assertEquals(2, keys.size());
		assertEquals(KEYCODE_VOLUME_UP, keys.get(1).getIntExtra(PKG + "Key", 0));
		assertTrue(keys.get(0).getBooleanExtra(PKG + "Down", false));
		assertFalse(keys.get(1).getBooleanExtra(PKG + "Down", true));
		assertTrue(Light.pulses.isEmpty());

		// With Send off again, the chain runs once and no new Key broadcast is added.
		ModuleHost.broadcast(new Intent(PKG + "Send").putExtra(PKG + "Send", false));
		press(KEYCODE_VOLUME_UP);
		assertTrue(waitChains());
		assertEquals(1, Light.pulses.size());
		assertEquals(2, sent(PKG + "Key").size());
	}

	@Test
	public void actionBroadcastInjectsTheVirtualKey() throws Throwable {
		boot();
		// The byte 3 in the Action extra leads to key code 266 being injected as a down and then
		// an up.
		ModuleHost.broadcast(new Intent(PKG + "Action").putExtra(PKG + "Action", (byte) 3));
		assertEquals(List.of(266 * 2, 266 * 2 + 1), injected());
	}

	@Test
	public void headsetPlugSendsPlayPauseForTheChosenOutput() throws Throwable {
		// usePlugIn 1 and the stored player make a wired headset connection send media buttons to
		// com.player, while Bluetooth output sends none.
		prefs().edit().putInt("usePlugIn", 1).putString("setPlayer", "com.player\tcom.player.Button").commit();
		boot();
		ModuleHost.connect(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, true);
		ModuleHost.connect(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, false);
		assertEquals(0, sent(Intent.ACTION_MEDIA_BUTTON).size());
		ModuleHost.connect(AudioDeviceInfo.TYPE_WIRED_HEADSET, true);
		List<Intent> media = sent(Intent.ACTION_MEDIA_BUTTON);
		// Two intents are sent, and the first carries play/pause.
		assertEquals(2, media.size());
		assertEquals("com.player", media.get(0).getComponent().getPackageName());
		KeyEvent event = media.get(0).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, event.getKeyCode());
	}

	@Test
	public void reloadBroadcastAppliesChangedChains() throws Throwable {
		boot(chain("one", KEYCODE_VOLUME_UP, 0, PULSE));
		// The second chain is added to the file after boot, so only the Reload broadcast can make
		// the module see it.
		SharedPreferences.Editor e = prefs().edit().putInt("chainlist.count", 2).putString("chainlist.1", "two");
		chain("two", KEYCODE_VOLUME_DOWN, 0, PULSE).save(e);
		e.commit();
		ModuleHost.broadcast(new Intent(PKG + "Reload"));
		press(KEYCODE_VOLUME_DOWN);
		assertTrue(waitChains());
		assertEquals(1, count("Processing actions of chain two"));
	}

	@Test
	@Config(shadows = Identity.class)
	public void mediaKeyBeforeTheModuleIsEnabledLeavesTheCallingIdentity() throws Throwable {
		boot();
		// Hooks are cleared and the module is loaded again without boot, so the hooked media
		// dispatch runs before the module is enabled.
		XposedBridge.clearHooks();
		ModuleHost.load(); // loaded, not yet enabled by boot completed
		XposedBridge.callHooked(Class.forName("com.android.server.media.MediaSessionService$SessionManagerImpl"),
				"dispatchMediaKeyEvent", null, "com.player", false, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT), false);
		assertTrue(log().contains("MediaDispatch start"));
		// The dispatch was entered, and every identity it cleared was restored.
		assertEquals(0, Identity.cleared);
	}
}
