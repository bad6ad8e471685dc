/*
 * Runs each action type end to end under Robolectric. boot stores a one-chain configuration,
 * triggered by F1, in the shared "settings" preferences and restarts the module through
 * ModuleHost. press sends F1 down and up and waits for the chain to finish. Two shadows record
 * what the framework would otherwise drop: media keys handed to sessions, and the flags of each
 * volume adjustment. Their static lists are cleared in boot, so a test reads only what its own
 * presses produced. Results come from framework shadows, the host's static recorders and the
 * module log.
 */
package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaSessionManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import chain.ChainConfig;
import xeed.xposed.cbppmod.ModuleHost;
import xeed.xposed.cbppmod.R;
import xeed.xposed.cbppmod.host.ActivityService;
import xeed.xposed.cbppmod.host.AudioShadow;
import xeed.xposed.cbppmod.host.InputInjector;
import xeed.xposed.cbppmod.host.Light;
import xeed.xposed.cbppmod.host.RingtonePlayer;

/** Each action type in a chain that the module runs in its example host, pressing F1. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InputInjector.class, ActionsTest.Audio.class, ActionsTest.Sessions.class})
public class ActionsTest {
	/** Robolectric passes the key to a service proxy that drops it; this records what arrives. */
	@Implements(MediaSessionManager.class)
	public static class Sessions extends ShadowMediaSessionManager {
		/**
		 * Static, so the shadow that Robolectric attaches and the test share one list; it holds
		 * every event in arrival order.
		 */
		static final List<KeyEvent> keys = new ArrayList<>();

		@Implementation
		protected void dispatchMediaKeyEvent(KeyEvent event, boolean needWakeLock) {
			keys.add(event);
		}
	}

	/** Robolectric keeps no adjustStreamVolume flags; this records them. */
	@Implements(AudioManager.class)
	public static class Audio extends AudioShadow {
		/**
		 * One entry per adjustStreamVolume call, in call order; the volume test compares the whole
		 * list.
		 */
		static final List<Integer> flags = new ArrayList<>();

		@Implementation
		protected void adjustStreamVolume(int stream, int direction, int flags) {
			Audio.flags.add(flags);
			// The volume test also reads the resulting level, so the call must still reach
			// AudioShadow after the flags are recorded.
			super.adjustStreamVolume(stream, direction, flags);
		}
	}

	final Application app = RuntimeEnvironment.getApplication();
	// Both set and boot write here, and every test calls set before boot, so set's values take
	// effect when boot restarts the module.
	final SharedPreferences settings = app.getSharedPreferences("settings", 0);
	final AudioManager audio = app.getSystemService(AudioManager.class);
	final ActivityManager am = app.getSystemService(ActivityManager.class);

	// Takes alternating key/value pairs. Integer and Boolean values get their typed putters, and
	// any other value is cast to String, so another type throws ClassCastException. An odd count
	// throws at kv[i + 1]. For example, set("useStartVol", true, "startVol", 40) stores one
	// boolean and one int.
	void set(Object... kv) {
		SharedPreferences.Editor e = settings.edit();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] instanceof Integer) e.putInt((String) kv[i], (Integer) kv[i + 1]);
			else if (kv[i + 1] instanceof Boolean) e.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
			else e.putString((String) kv[i], (String) kv[i + 1]);
		}
		// commit is synchronous, so the values are written before the following boot reads them.
		e.commit();
	}

	/** Saves a chain "c" (a press of F1, run repeat+1 times) as the app does and starts the module. */
	void boot(int repeat, Action... actions) throws Throwable {
		ChainConfig chain = new ChainConfig(null, "c");
		chain.setKey(0, KeyEvent.KEYCODE_F1, null, 0);
		// Extra runs, not total runs: boot(1, ...) runs the actions twice, which the volume test
		// relies on.
		chain.repeatCount = repeat;
		chain.actions.addAll(Arrays.asList(actions));
		// A chain list of one entry named "c", matching the chain's name; chain.save then adds the
		// chain's own entries to the same editor.
		SharedPreferences.Editor e = settings.edit().putInt("chainlist.count", 1).putString("chainlist.0", "c");
		chain.save(e);
		e.commit();
		// Cleared before the module starts, so events from an earlier boot in the same test are
		// not counted.
		Sessions.keys.clear();
		Audio.flags.clear();
		// Restarts the module on every call, so one test can boot several times with different
		// actions or settings.
		ModuleHost.boot(ModuleHost.settingsFile());
	}

	/** Presses F1 and waits for the chain; the milliseconds it took. */
	long press() throws Throwable {
		long start = System.nanoTime();
		// Both edges are sent, down then up, so a chain waiting for the release also fires.
		ModuleHost.key(KeyEvent.KEYCODE_F1, true);
		ModuleHost.key(KeyEvent.KEYCODE_F1, false);
		// A false return from waitChains fails the test, so a chain that never ends can't pass as
		// a fast one.
		assertTrue(ModuleHost.waitChains());
		// Nanoseconds to whole milliseconds, truncated: 300_400_000 ns gives 300.
		return (System.nanoTime() - start) / 1000000;
	}

	// Only the activityInfo package and class are filled in, enough for a resolve result naming
	// pkg/cls.
	static ResolveInfo info(String pkg, String cls) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = cls;
		return info;
	}

	// Only baseIntent is set, naming pkg and the class pkg + ".Main".
	static ActivityManager.RecentTaskInfo task(String pkg) {
		ActivityManager.RecentTaskInfo t = new ActivityManager.RecentTaskInfo();
		t.baseIntent = new Intent().setClassName(pkg, pkg + ".Main");
		return t;
	}

	/** The MEDIA_BUTTON broadcasts sent since the last call. */
	List<Intent> buttons() {
		List<Intent> sent = new ArrayList<>();
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (Intent.ACTION_MEDIA_BUTTON.equals(i.getAction())) sent.add(i);
		shadowOf(app).clearBroadcastIntents();
		return sent;
	}

	@Test
	public void waitPausesTheChainForItsTime() throws Throwable {
		boot(0, new WaitAction(300));
		// The time also covers key handling and the wait for the chain, so only a lower bound is
		// checked.
		assertTrue(press() >= 300);
	}

	@Test
	public void volumeKeysAdjustMusicAndShowTheUiOnceAtCleanup() throws Throwable {
		// Starting at 5, two runs of up, down, down each lose one step: 5 to 4, then 4 to 3.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		boot(1, new MediaAction(KeyEvent.KEYCODE_VOLUME_UP), new MediaAction(KeyEvent.KEYCODE_VOLUME_DOWN),
				new MediaAction(KeyEvent.KEYCODE_VOLUME_DOWN));
		press();
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Six adjustments during the actions pass flag 0. The three trailing entries pass 1,
		// AudioManager.FLAG_SHOW_UI, and come after all of them.
		assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0, 1, 1, 1), Audio.flags);
	}

	@Test
	public void playPauseFromSilenceSetsStartVolumeAndGoesToMediaSessions() throws Throwable {
		set("useStartVol", true, "startVol", 40);
		shadowOf(audio).setIsMusicActive(false);
		boot(0, new MediaAction(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		press();
		// Percent of the stream maximum, by integer division: a maximum of 15 would give 15 * 40 /
		// 100 = 6.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 40 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// One down and one up event reach the sessions, and with no player set no MEDIA_BUTTON
		// broadcast goes out.
		assertEquals(2, Sessions.keys.size());
		assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, Sessions.keys.get(0).getKeyCode());
		assertEquals(KeyEvent.ACTION_UP, Sessions.keys.get(1).getAction());
		assertTrue(buttons().isEmpty());
		// while music plays the volume stays
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		// With music already playing, the start volume is not applied, so the level 1 set just
		// before stays.
		shadowOf(audio).setIsMusicActive(true);
		press();
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void recentPlayerGetsTheKeyAndStaysTheFallback() throws Throwable {
		// Two installed receivers of MEDIA_BUTTON; the recent-tasks order decides which one is
		// used.
		for (String pkg : new String[] {"com.a", "com.b"})
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON), info(pkg, pkg + ".Button"));
		set("setPlayer", "recent");
		boot(0, new MediaAction(KeyEvent.KEYCODE_MEDIA_NEXT));
		// com.other has no receiver, so com.b is the most recent task with one and is picked over
		// com.a.
		shadowOf(am).setRecentTasks(Arrays.asList(task("com.other"), task("com.b"), task("com.a")));
		press();
		// com.b is no longer among the recent tasks, yet the second press still goes to it.
		shadowOf(am).setRecentTasks(Arrays.asList(task("com.other")));
		press();
		List<Intent> sent = buttons();
		// Two presses, each a down and an up broadcast; index 3 is the second press's up event.
		assertEquals(4, sent.size());
		for (Intent i : sent) assertEquals(new ComponentName("com.b", "com.b.Button"), i.getComponent());
		assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, sent.get(3).getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent.class).getKeyCode());
		// When a player receives broadcasts, nothing is dispatched to media sessions.
		assertTrue(Sessions.keys.isEmpty());
	}

	@Test
	public void explicitPlayerByMode() throws Throwable {
		ComponentName button = new ComponentName("com.p", "com.p.Button");
		ActivityManager.RunningTaskInfo running = new ActivityManager.RunningTaskInfo();
		running.baseActivity = running.topActivity = new ComponentName("com.p", "com.p.Main");
		// A launcher activity for com.p, so a mode that starts the player has something to launch.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.p"), info("com.p", "com.p.Main"));
		set("setPlayer", "com.p\tcom.p.Button", "setPlrMode", 2);
		boot(0, new MediaAction(KeyEvent.KEYCODE_MEDIA_PLAY));
		press();
		// In mode 2 nothing is sent while com.p has no running task; once it runs, the second
		// broadcast, the up event, goes to its receiver.
		assertTrue(buttons().isEmpty());
		shadowOf(am).setTasks(Arrays.asList(running));
		press();
		assertEquals(button, buttons().get(1).getComponent());

		set("setPlrMode", 0);
		boot(0, new MediaAction(KeyEvent.KEYCODE_MEDIA_PLAY));
		press();
		// Mode 0 sends both broadcasts without starting any activity.
		assertEquals(2, buttons().size());
		assertNull(shadowOf(app).getNextStartedActivity());

		set("setPlrMode", 1);
		boot(0, new MediaAction(KeyEvent.KEYCODE_MEDIA_PLAY));
		press();
		// Mode 1 starts the launcher activity when the player isn't running, and sends.
		assertEquals("com.p.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(button, buttons().get(0).getComponent());
		shadowOf(am).setTasks(Arrays.asList(running));
		press();
		// Once com.p is running, mode 1 sends without starting it again.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(2, buttons().size());
	}

	@Test
	public void keyIsInjectedDownThenUpAfterItsHoldTime() throws Throwable {
		boot(0, new KeyAction(false, KeyEvent.KEYCODE_HOME));
		long press = press();
		// Exactly two injections, a down then an up of the same key.
		assertEquals(2, InputInjector.injected.size());
		KeyEvent down = InputInjector.injected.get(0), up = InputInjector.injected.get(1);
		assertEquals(KeyEvent.KEYCODE_HOME, up.getKeyCode());
		assertEquals(KeyEvent.ACTION_DOWN, down.getAction());
		assertEquals(KeyEvent.ACTION_UP, up.getAction());
		boot(0, new KeyAction(true, KeyEvent.KEYCODE_HOME));
		long longPress = press();
		// A short press is held at least 50 ms, a long press at least the system long-press
		// timeout, and the long press takes longer overall.
		assertTrue(press >= 50 && longPress >= ViewConfiguration.getLongPressTimeout() && press < longPress);
	}

	@Test
	public void codedActionsDoTheirWorkOrLogWhyNot() throws Throwable {
		CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		CameraManager cameras = app.getSystemService(CameraManager.class);
		shadowOf(cameras).addCamera("0", flash);
		// The second recent task is the target of lastApp.
		shadowOf(am).setRecentTasks(Arrays.asList(task("com.now"), task("com.before")));
		boot(0, new CodedAction("flashlight", new String[0]), new CodedAction("killForeground", new String[] {"com.x", "com.safe"}),
				new CodedAction("lastApp", new String[0]), new CodedAction("wakeScreen", new String[0]), new CodedAction("softReboot", new String[0]));
		// The module sees this value as the foreground package. com.safe is also in
		// killForeground's list, and it is not force-stopped while in front.
		ActivityService.topPackage = "com.safe";
		press();
		// One chain run covers all five actions: the torch is on, and lastApp started com.before
		// as a new task.
		assertTrue(shadowOf(cameras).getTorchMode("0"));
		assertFalse(shadowOf(am).isPackageForceStopped("com.safe"));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("com.before", started.getComponent().getPackageName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// wakeScreen takes a bright screen wake lock that also wakes the device, and keeps it
		// held.
		assertEquals(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, (int) ReflectionHelpers.getField(lock, "mFlags"));
		// softReboot runs setprop, which this JVM host cannot start; the error goes to the module
		// log, and press still sees the chain finish.
		assertTrue(ModuleHost.log().contains("Error in CodedAction: Cannot run program \"setprop\""));
		ActivityService.topPackage = "com.game";
		press();
		// A second run toggles the torch off and force-stops com.game, which is not in the list.
		assertFalse(shadowOf(cameras).getTorchMode("0"));
		assertTrue(shadowOf(am).isPackageForceStopped("com.game"));
		ActivityService.topPackage = null; // no activity in front: nothing to kill, no failure
		press();
		assertFalse(ModuleHost.log().contains("Something terrible"));
	}

	@Test
	public void intentStartsAsNewTaskOrLogsABadUri() throws Throwable {
		// The first URI parses to a component; the second has an unknown part, so parsing it
		// fails.
		boot(0, new IntentAction("#Intent;component=com.x/.Main;end", "x"), new IntentAction("#Intent;bogus;end", "y"));
		press();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("com.x.Main", started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Only one activity starts; the bad URI is logged and the chain still finishes.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(ModuleHost.log().contains("Error in IntentAction"));
	}

	@Test
	public void notifyGivesOnlyTheChosenFeedback() throws Throwable {
		set("soundURI", "content://media/s/1", "pulseColor", 0xff0000, "pulseTime", 700);
		Vibrator vibrator = app.getSystemService(Vibrator.class);
		// Zero vibration time and every flag off: no feedback of any kind.
		boot(0, new NotifyAction(0, false, false, false));
		press();
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(RingtonePlayer.played.isEmpty() && Light.pulses.isEmpty());
		boot(0, new NotifyAction(150, true, true, true));
		press();
		assertEquals(150, shadowOf(vibrator).getMilliseconds());
		// The toast text is the diag_act_ex string formatted with the chain name "c".
		assertEquals(app.getString(R.string.diag_act_ex, "c"), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(Uri.parse("content://media/s/1")), RingtonePlayer.played);
		// The light gets the color 0xff0000 (16711680) and the time 700 from the preferences.
		assertEquals("[16711680, 700]", Arrays.toString(Light.pulses.get(0)));
	}
}
