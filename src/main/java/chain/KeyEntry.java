/*
 * Holds one key press or release with its device and delay, and renders it as the multi-line label
 * shown on a chain key button.
 */
package chain;

import android.content.res.Resources;
import android.os.SystemClock;

import app.chain.ui.LabelProvider;

/**
 * One key press or release of a chain or of the key history. delay is the time in ms to the next
 * entry of the same key: measured in the history, a minimum in a chain (0 means any).
 */
public class KeyEntry implements LabelProvider {
	public int keyCode;
	public String device;
	public boolean down;
	public int delay;
	/**
	 * Set from the boot-relative clock when the entry is created, so it counts deep sleep and
	 * ignores wall-clock changes.
	 */
	public long timestamp = SystemClock.elapsedRealtime();

	public KeyEntry(int keyCode, String device, boolean down, int delay) {
		this.keyCode = keyCode;
		this.device = device;
		this.down = down;
		this.delay = delay;
	}

	@Override
	public String label(Resources r) {
		// The first line is the key name, the second a direction mark chosen by down plus the
		// delay when positive; a device line follows only when one is set.
		return KeyNames.keyName(keyCode) + "\n" + (down ? "\u2193" : "\u2191")
			+ (delay > 0 ? " " + delay + "ms" : "") + (device != null ? "\n" + KeyNames.deviceName(device) : "");
	}
}
