/*
 * Sends a media key to a player chosen by preference, or handles the volume keys directly on the
 * music stream. perform reads the player settings from the context preferences on every run,
 * resolves a receiver component, and passes it to ActionContext.sendMediaKey, where null means the
 * media session service. lastPlayer lets the recent-player mode fall back on the last player it
 * found, and copy carries it over.
 */
package app.action;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.view.KeyEvent;

import java.util.Collection;
import java.util.Map;

import chain.KeyNames;

import xeed.xposed.cbppmod.R;

/**
 * Simulates a media key press
 */
public class MediaAction implements Action {
	public int mediaKeyCode;
	/**
	 * Set only by the recent-player branch; stays null until a recent task matches a known player.
	 */
	public ComponentName lastPlayer;

	public MediaAction() {
	}

	public MediaAction(int keyCode) {
		this.mediaKeyCode = keyCode;
	}

	@Override
	public String getKey() {
		return "media";
	}

	@Override
	public void loadPreferences(SharedPreferences preferences) {
		// -1 marks a key that was never set.
		mediaKeyCode = preferences.getInt("mediaKey", -1);
	}

	@Override
	public void perform(ActionContext ctx) {

		final AudioManager am = (AudioManager)
			ctx.getContext().getSystemService(Context.AUDIO_SERVICE);
		// Volume keys step the music stream one notch without UI and send no key; cleanup later
		// shows the volume panel.
		if (mediaKeyCode == KeyEvent.KEYCODE_VOLUME_UP ||
			mediaKeyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				mediaKeyCode == KeyEvent.KEYCODE_VOLUME_UP ?
					AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
			return;
		}

		SharedPreferences prefs = ctx.getPreferences();

		// A start volume is set only for play/pause while nothing is playing and useStartVol is
		// on. It is a percentage of the maximum, multiplied before dividing so integer division
		// loses little: a maximum of 15 and startVol 20 give 15 * 20 / 100 = 3.
		if (mediaKeyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE &&
			!am.isMusicActive() && prefs.getBoolean("useStartVol", false)) {

			int vol = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
				* prefs.getInt("startVol", 20) / 100;
			am.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
		}

		ComponentName receiver = null;
		final String playerName = prefs.getString("setPlayer", "system");
		// A tab after at least one character marks a package, tab, class value. Mode 1 launches
		// the package and waits for the handler when its top activity is not running, mode 2 sends
		// nothing in that case, and any other mode sends regardless.
		if (playerName.indexOf('\t') > 0) { // explicit component
			final String[] parts = playerName.split("\t");
			receiver = new ComponentName(parts[0], parts[1]);
			int mode = prefs.getInt("setPlrMode", 0);
			if (mode == 1) {
				// launch if not running
				if (!ctx.isPackageRunning(parts[0])) {
					final Intent launchIntent = ctx.getContext().getPackageManager().getLaunchIntentForPackage(parts[0]);
					if (launchIntent != null) {
						ctx.getContext().startActivity(launchIntent);
						ctx.waitForHandler();
					}

					else
						ctx.log("Couldn't resolve selected media receiver launch intent!");
				}
			} else if (mode == 2) {
				if (!ctx.isPackageRunning(parts[0])) return;
			}
		} else if (playerName.equals("recent")) {
			receiver = lastPlayer;
			Collection<ActivityManager.RecentTaskInfo> tasks = ctx.getRecentTasks();
			Map<String, ComponentName> components = ctx.getPlayerMap();
			ctx.log("Got " + tasks.size() + " recent tasks");
			for (ActivityManager.RecentTaskInfo task : tasks) {
				final ComponentName cn = task.baseIntent.getComponent();
				final String packageName = cn.getPackageName();
				if (components.containsKey(packageName)) {
					ctx.log("Recent player: " + task.baseIntent.getComponent().getClassName());
					receiver = components.get(packageName);
					lastPlayer = receiver;
					break;
				}
			}

		}

		// The receiver is still null here for the default "system" setting or any other unmatched
		// value.
		ctx.sendMediaKey(receiver, mediaKeyCode);
	}

	@Override
	public String label(Resources r) {
		StringBuilder sb = new StringBuilder();

		// String action label
		sb.append(r.getStringArray(R.array.action_k)[1]).append("\n");

		// Key label
		sb.append(KeyNames.keyName(mediaKeyCode)).append("\n");
		return sb.toString();
	}

	@Override
	public Action copy() {
		MediaAction ma = new MediaAction(mediaKeyCode);
		ma.lastPlayer = lastPlayer;
		return ma;
	}

	@Override
	public void cleanup(ActionContext ctx) {
		// Shows the volume panel without changing the level, and only for the volume keys that
		// perform adjusted.
		if (mediaKeyCode == KeyEvent.KEYCODE_VOLUME_UP ||
			mediaKeyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			final AudioManager am = (AudioManager)
				ctx.getContext().getSystemService(Context.AUDIO_SERVICE);
			am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME,
				AudioManager.FLAG_SHOW_UI);
		}

	}

	@Override
	public void savePreferences(SharedPreferences.Editor editor) {
		editor.putInt("mediaKey", mediaKeyCode);
	}
}
