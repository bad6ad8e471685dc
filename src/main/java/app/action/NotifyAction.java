/*
 * Gives feedback that an action ran: vibration, a toast naming the action, the configured sound
 * and a light pulse, each switched on or off independently. The label lists the enabled extras and
 * the vibration length.
 */
package app.action;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Vibrator;
import android.widget.Toast;

import xeed.xposed.cbppmod.R;

public class NotifyAction implements Action {
	public boolean playTone, pulseLight;
	public boolean showToast;
	public int vibrateTime;

	public NotifyAction() {}

	public NotifyAction(int vibrateTime, boolean showToast, boolean playTone, boolean pulseLight) {
		this.vibrateTime = vibrateTime;
		this.showToast = showToast;
		this.playTone = playTone;
		this.pulseLight = pulseLight;
	}

	@Override
	public String getKey() {
		return "notify";
	}

	@Override
	public void loadPreferences(SharedPreferences prefs) {
		// Defaults are a 200 ms vibration with the light pulse on, and toast and sound off.
		vibrateTime = prefs.getInt("vibTime", 200);
		showToast = prefs.getBoolean("showToast", false);
		playTone = prefs.getBoolean("playTone", false);
		pulseLight = prefs.getBoolean("pulseLight", true);
	}

	/**
	 * Uses the module context both for the string resource and for the toast, filling in the
	 * current action name.
	 */
	public static void showPerformedToast(ActionContext ctx) {
		Toast.makeText(ctx.getModuleContext(),
				ctx.getModuleContext().getString(R.string.diag_act_ex, ctx.getActionName()),
				Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("MissingPermission")
	@Override
	public void perform(ActionContext ctx) {

		final Vibrator vib = (Vibrator)
			ctx.getContext().getSystemService(Context.VIBRATOR_SERVICE);
		// Zero or a negative time skips vibration.
		if (vibrateTime > 0) {
			vib.vibrate(vibrateTime);
		}

		if (showToast) {
			// Posted to the context's handler, so the toast is created on that handler's thread
			// rather than the caller's.
			ctx.post(() -> showPerformedToast(ctx));
		}

		if (playTone) {
			ctx.playRingtone();
		}

		if (pulseLight) {
			// null selects the pulse time the context loaded.
			ctx.pulseLight(null);
		}
	}

	@Override
	public String label(Resources r) {
		StringBuilder sb = new StringBuilder();

		// String action label
		sb.append(r.getStringArray(R.array.action_k)[5]).append("\n");
		// Each enabled extra is appended with ", " and the last separator is trimmed. Example:
		// with toast and light on and a 200 ms vibration, the label is the title, the toast text,
		// a comma, the light text and a newline, then the vibration text followed by 200ms.
		if (showToast || playTone || pulseLight) {
			if (showToast)
				sb.append(r.getString(R.string.action_notify_showtoast)).append(", ");
			if (playTone)
				sb.append(r.getString(R.string.action_notify_playsound)).append(", ");
			if (pulseLight)
				sb.append(r.getString(R.string.action_notify_pulselight)).append(", ");
			sb.delete(sb.length() - 2, sb.length());
			sb.append("\n");
		}
		if (vibrateTime > 0) {
			sb.append(r.getString(R.string.diag_vib)).append(" ").append(vibrateTime).append("ms");
		}
		// With none of the three extras, the newline follows the vibration text instead; if
		// vibration is 0 too, the label is the title followed by two newlines.
		if (!showToast && !playTone && !pulseLight)
			sb.append("\n");

		return sb.toString();
	}

	@Override
	public Action copy() {
		return new NotifyAction(vibrateTime, showToast, playTone, pulseLight);
	}

	@Override
	public void cleanup(ActionContext ctx) {
	}

	@Override
	public void savePreferences(SharedPreferences.Editor editor) {
		editor.putInt("vibTime", vibrateTime);
		editor.putBoolean("showToast", showToast);
		editor.putBoolean("playTone", playTone);
		editor.putBoolean("pulseLight", pulseLight);
	}

	public boolean isPlayTone()
	{
		return playTone;
	}

	public boolean isPulseLight()
	{
		return pulseLight;
	}

	public boolean isShowToast()
	{
		return showToast;
	}

	public int getVibrateTime()
	{
		return vibrateTime;
	}
}
