/*
 * Runs each operation as a static call that gets its system service from the given context. Only
 * the torch keeps state between calls, in a static flag.
 */
package xeed.xposed.cbppmod;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.PowerManager;

import java.io.IOException;
import java.util.List;

/**
 * The built-in operations of CodedAction.
 */
public final class Coded {
	/**
	 * Holds the mode this class last set; toggleFlashlight flips it only after setTorchMode
	 * returns.
	 */
	public static boolean torchOn = false;

	/**
	 * Turns the torch of the first camera with a flash on, and off again on the next call.
	 */
	public static void toggleFlashlight(Context context) {
		CameraManager cameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
		try {
			for (String id : cameras.getCameraIdList()) {
				// The characteristic may be absent, hence the null-tolerant check. Cameras without
				// a flash are skipped, and with none at all nothing happens.
				if (Boolean.TRUE.equals(cameras.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
					cameras.setTorchMode(id, !torchOn);
					torchOn = !torchOn;
					return;
				}
			}
		} catch (CameraAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Restarts the system server through init; fails where the command can't be run.
	 */
	public static void softReboot() throws IOException {
		// exec starts the process and returns without waiting for it.
		Runtime.getRuntime().exec(new String[] {"setprop", "ctl.restart", "zygote"});
	}

	/**
	 * Brings the task before the current one to the front by starting its base intent again.
	 */
	public static void switchToLastApp(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Two entries are requested: index 0 is the current task and index 1 the one before it.
		List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(2, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
		if (tasks.size() < 2) return;
		Intent intent = new Intent(tasks.get(1).baseIntent);
		// NEW_TASK lets a context that is not an activity start it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(intent);
	}

	public static void killApp(Context context, String pkg) {
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).forceStopPackage(pkg);
	}

	public static void wakeScreen(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// The timeout releases the wake lock after 1000 ms, so the screen is woken but not held
		// on.
		pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "PBMC:Wake").acquire(1000);
	}
}
