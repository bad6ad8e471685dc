package xeed.xposed.cbppmod;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioDeviceAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioSystem;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.WindowManagerPolicyConstants;

import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Member;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import chain.KeyNames;
import xeed.xposed.cbppmod.host.ActivityService;
import xeed.xposed.cbppmod.host.AudioShadow;
import xeed.xposed.cbppmod.host.InputInjector;
import xeed.xposed.cbppmod.host.Light;
import xeed.xposed.cbppmod.host.NotificationService;
import xeed.xposed.cbppmod.host.RingtonePlayer;
import xeed.xposed.cbppmod.host.WindowService;

// The module's example host: does the Xposed framework's and the system server's part for the module
// under Robolectric, feeds it key events and prints its log and what the device stand-ins got.
//   mvn -B -q test -Dtest=ModuleHost -Dsurefire.failIfNoSpecifiedTests=false [-Dsettings=...] [-Dkeys=...]
//   -Dsettings=<settings.xml as the app writes it> (default examples/sample-settings.xml)
//   -Dkeys=<key name or code>:<down|up>:<ms since the previous event>,... (default VOLUME_UP:down:0,VOLUME_UP:up:80)
// Tests reuse the static API (their class needs @Config(shadows = {InputInjector.class, AudioShadow.class})).
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InputInjector.class, AudioShadow.class})
public class ModuleHost {
	public static Application app;
	/** The input manager instance (an InputManagerService shadowed by InputInjector). */
	public static Object ims;
	/** The last event key() handed to the hook. */
	public static KeyEvent lastKey;
	private static final ByteArrayOutputStream captured = new ByteArrayOutputStream();
	private static boolean teeing;

	@Test
	public void run() throws Throwable {
		boot(new File(System.getProperty("settings", "examples/sample-settings.xml")));
		for (String k : System.getProperty("keys", "VOLUME_UP:down:0,VOLUME_UP:up:80").split(",")) {
			String[] p = k.trim().split(":");
			advance(Long.parseLong(p[2]));
			int code = KeyEvent.keyCodeFromString(p[0]);
			System.out.println("Host: key " + KeyNames.keyName(code) + " " + p[1]
					+ (key(code, p[1].equals("down")) ? " captured" : " passed to the system"));
		}
		waitChains();
		List<String> keys = new ArrayList<>(), pulses = new ArrayList<>(), started = new ArrayList<>();
		for (KeyEvent e : InputInjector.injected)
			keys.add(KeyNames.keyName(e.getKeyCode()) + (e.getAction() == KeyEvent.ACTION_DOWN ? " down" : " up"));
		for (int[] p : Light.pulses) pulses.add("#" + Integer.toHexString(p[0]) + " for " + p[1] + "ms");
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(i.toUri(0));
		List<String> media = new ArrayList<>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			KeyEvent e = i.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			if (Intent.ACTION_MEDIA_BUTTON.equals(i.getAction()) && e != null)
				media.add(KeyNames.keyName(e.getKeyCode()) + (e.getAction() == KeyEvent.ACTION_DOWN ? " down" : " up") + " to " + i.getComponent().flattenToShortString());
		}
		System.out.println("Host: media keys: " + media);
		System.out.println("Host: music volume: " + app.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));
		System.out.println("Host: vibrated: " + shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds() + "ms");
		System.out.println("Host: toasts: " + ShadowToast.shownToastCount() + (ShadowToast.shownToastCount() > 0 ? ", the last: " + ShadowToast.getTextOfLatestToast() : ""));
		System.out.println("Host: injected keys: " + keys);
		System.out.println("Host: light pulses: " + pulses);
		System.out.println("Host: played sounds: " + RingtonePlayer.played);
		System.out.println("Host: started activities: " + started);
	}

	/** The app's own settings file, where the module reads its settings (the app writes it with PrefUtils.getSettings). */
	public static File settingsFile() {
		return RuntimeEnvironment.getApplication().getSharedPreferencesPath("settings");
	}

	/**
	 * Starts the module with these settings as the framework and the system server do: clears the
	 * stand-ins' records, runs the start-up hooks and the boot-completed broadcast.
	 */
	public static PhysicalButtonMod boot(File settings) throws Throwable {
		XposedBridge.clearHooks();
		InputInjector.injected.clear();
		InputInjector.passed.clear();
		Light.pulses.clear();
		RingtonePlayer.played.clear();
		ActivityService.topPackage = "com.android.launcher3";
		WindowService.imeVisible = null;
		captured.reset();
		if (!teeing) {
			PrintStream out = System.out;
			System.setOut(new PrintStream(new OutputStream() {
				@Override public void write(int b) { out.write(b); captured.write(b); }
				@Override public void write(byte[] b, int off, int len) { out.write(b, off, len); captured.write(b, off, len); }
			}, true));
			teeing = true;
		}
		app = RuntimeEnvironment.getApplication();
		File prefs = settingsFile();
		prefs.getParentFile().mkdirs();
		if (!settings.getCanonicalFile().equals(prefs.getCanonicalFile()))
			Files.copy(settings.toPath(), prefs.toPath(), StandardCopyOption.REPLACE_EXISTING);
		System.setProperty("xposed.prefs.dir", prefs.getParent());
		PhysicalButtonMod module = load();
		ClassLoader loader = ModuleHost.class.getClassLoader();

		// the services in the order the system server starts them
		construct("com.android.server.am.ActivityManagerService", new ActivityService(app));
		Constructor<?> imsNew = Class.forName(ClassNames.INPUT_MANAGER, true, loader)
				.getDeclaredConstructor(Class.forName(ClassNames.INPUT_MANAGER + "$Injector", true, loader));
		imsNew.setAccessible(true);
		ims = imsNew.newInstance((Object) null);
		construct(ClassNames.INPUT_MANAGER, ims);
		construct("com.android.server.wm.WindowManagerService", new WindowService());
		XposedBridge.callHooked(Class.forName(ClassNames.NOTIFICATION_MANAGER, true, loader), "onStart", new NotificationService());
		// the launcher runs in front
		ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
		home.baseActivity = home.topActivity = new ComponentName(ActivityService.topPackage, ActivityService.topPackage + ".Launcher");
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(home));
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		return module;
	}

	/** Creates the module named in assets/xposed_init and loads it for package "android", as the framework does. */
	public static PhysicalButtonMod load() throws Throwable {
		String name;
		try (BufferedReader r = new BufferedReader(new InputStreamReader(app.getAssets().open("xposed_init")))) {
			name = r.readLine().trim();
		}
		ClassLoader loader = ModuleHost.class.getClassLoader();
		PhysicalButtonMod module = (PhysicalButtonMod) Class.forName(name, true, loader).getDeclaredConstructor().newInstance();
		module.initZygote(new IXposedHookZygoteInit.StartupParam());
		XC_LoadPackage.LoadPackageParam lp = new XC_LoadPackage.LoadPackageParam();
		lp.packageName = "android";
		lp.classLoader = loader;
		module.handleLoadPackage(lp);
		return module;
	}

	/** Runs the hooks of a constructor of cls as if the system server built thisObject with it. */
	private static void construct(String cls, Object thisObject) throws Throwable {
		for (Member m : XposedBridge.getHooks().keySet()) {
			if (m instanceof Constructor && m.getDeclaringClass().getName().equals(cls)) {
				XposedBridge.invokeHooked(m, thisObject, new Object[((Constructor<?>) m).getParameterCount()], null);
				return;
			}
		}
	}

	/** Hands a key event from the system to the input manager; true when the module captured it. */
	public static boolean key(int code, boolean down) throws Throwable {
		long now = SystemClock.uptimeMillis();
		lastKey = new KeyEvent(now, now, down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, code, 0, 0,
				KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_FROM_SYSTEM, InputDevice.SOURCE_KEYBOARD);
		XposedBridge.callHooked(ims.getClass(), "interceptKeyBeforeQueueing", ims, lastKey, WindowManagerPolicyConstants.FLAG_TRUSTED);
		return !InputInjector.passed.contains(lastKey);
	}

	/** Lets ms pass, on Robolectric's clock (running what falls due on the main looper) and in real time. */
	public static void advance(long ms) throws InterruptedException {
		if (ms <= 0) return;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Thread.sleep(ms);
	}

	/** Sends a broadcast from the app and delivers it. */
	public static void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Connects (or disconnects) a headset of an AudioDeviceInfo type, wired or Bluetooth A2DP, as the audio service does. */
	public static void connect(int type, boolean on) throws Throwable {
		AudioManager am = app.getSystemService(AudioManager.class);
		if (type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) am.setBluetoothA2dpOn(on);
		else am.setWiredHeadsetOn(on);
		XposedBridge.callHooked(AudioSystem.class, "setDeviceConnectionState", null,
				new AudioDeviceAttributes(AudioDeviceAttributes.ROLE_OUTPUT, type, ""), on ? AudioSystem.DEVICE_STATE_AVAILABLE : AudioSystem.DEVICE_STATE_UNAVAILABLE, AudioSystem.AUDIO_FORMAT_DEFAULT);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits (up to 10 s) until the module's chain and delay threads have ended, running the main
	 * looper meanwhile; false when some still run.
	 */
	public static boolean waitChains() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		boolean busy = true;
		while (busy && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.getName().startsWith("PBMC:") && t.isAlive()) {
					t.join(20);
					busy = true;
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return !busy;
	}

	/** Everything printed since boot, the module's log among it (lines "Xposed: PBMC...."). */
	public static String log() {
		return captured.toString();
	}
}
