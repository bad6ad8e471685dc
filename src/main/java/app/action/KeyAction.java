/*
 * Simulates a key press through ActionContext.dispatchKey: a down event, a pause, then an up event
 * for the configured key code. Both events take device id and scan code from the last key event
 * the context saw, and use the context index as repeat count. The pause is the system long-press
 * timeout when longPress is set and 50 ms otherwise.
 */
package app.action;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import chain.KeyNames;

import xeed.xposed.cbppmod.R;

public class KeyAction implements Action {
	public int keyCode;
	public boolean longPress;

	public KeyAction() {
	}

	public KeyAction(boolean longPress, int keyCode) {
		this.longPress = longPress;
		this.keyCode = keyCode;
	}

	/**
	 * Builds an event at the current uptime, copying device id and scan code from base and ORing
	 * 0x4000 into its flags. base must not be null.
	 */
	public static KeyEvent createKeyEvent(KeyEvent base, final boolean down, int key, int repeat) {

		final long time = SystemClock.uptimeMillis();
		// Down time and event time are both now; meta state is 0 and the source argument is fixed
		// at 1.
		return new KeyEvent(time, time, down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, key, repeat, 0,
			base.getDeviceId(), base.getScanCode(), base.getFlags() | 0x4000,
			1);
	}

	@Override
	public String getKey() {
		return "key";
	}

	@Override
	public void loadPreferences(SharedPreferences preferences) {
		// Defaults are key code 0 and longPress off.
		keyCode = preferences.getInt("keyCode", 0);
		longPress = preferences.getBoolean("longPress", false);
	}

	@Override
	public void perform(ActionContext ctx) {
		ctx.log("Simulating " + (longPress ? "long " : "") + "key " + KeyNames.keyName(keyCode));
		// getLastKeyEvent must be non-null here, since createKeyEvent reads from it.
		ctx.dispatchKey(createKeyEvent(ctx.getLastKeyEvent(), true, keyCode, ctx.getIndex()));
		final long timeout = longPress ? ViewConfiguration.getLongPressTimeout() : 50;
		try {
			// An interrupt cuts the hold short, but the up event is still sent, so the key is not
			// left down.
			Thread.sleep(timeout);
		} catch (InterruptedException e) {
		}
		ctx.log("Simulating key up after timeout");
		// A fresh uptime is taken, so the up event's down time differs from the down event's.
		ctx.dispatchKey(createKeyEvent(ctx.getLastKeyEvent(), false, keyCode, ctx.getIndex()));
	}

	@Override
	public String label(Resources r) {
		StringBuilder sb = new StringBuilder();
		sb.append(r.getStringArray(R.array.action_k)[2]).append("\n");
		sb.append(KeyNames.keyName(keyCode)).append("\n");
		// The long-press text ends the label with no trailing newline.
		if (longPress) {
			sb.append(r.getString(R.string.diag_prs_lng));
		}
		return sb.toString();
	}

	@Override
	public Action copy() {
		return new KeyAction(longPress, keyCode);
	}

	@Override
	public void cleanup(ActionContext ctx) {
	}

	@Override
	public void savePreferences(SharedPreferences.Editor editor) {
		editor.putInt("keyCode", keyCode);
		editor.putBoolean("longPress", longPress);
	}

	public int getKeyCode()
	{
		return keyCode;
	}

	public boolean isLongPress()
	{
		return longPress;
	}
}
