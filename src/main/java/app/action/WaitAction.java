/*
 * Pauses the calling thread for a stored number of milliseconds, then lets the next step run.
 */
package app.action;

import android.content.SharedPreferences;
import android.content.res.Resources;

import xeed.xposed.cbppmod.R;

public class WaitAction implements Action {
	public int waitTime;

	public WaitAction() {
	}

	public WaitAction(int time) {
		waitTime = time;
	}

	@Override
	public String getKey() {
		return "wait";
	}

	@Override
	public void loadPreferences(SharedPreferences preferences) {
		// The default of 0 makes perform return at once.
		waitTime = preferences.getInt("time", 0);
	}

	@Override
	public void perform(ActionContext ctx) {
		try {
			// Blocks whatever thread runs the action; an interrupt returns normally.
			Thread.sleep(waitTime);
		} catch (InterruptedException e) {
			// Stop wait if interrupted
		}
	}

	@Override
	public String label(Resources r) {
		StringBuilder sb = new StringBuilder();
		// String: action label
		sb.append(r.getStringArray(R.array.action_k)[0]).append("\n");

		// String: time label
		sb.append(r.getString(R.string.diag_dl)).append(" ").append(waitTime).append("ms\n");

		return sb.toString();
	}

	@Override
	public Action copy() {
		return new WaitAction(waitTime);
	}

	@Override
	public void cleanup(ActionContext ctx) {
	}

	@Override
	public void savePreferences(SharedPreferences.Editor editor) {
		editor.putInt("time", waitTime);
	}

	public int getWaitTime()
	{
		return waitTime;
	}
}
