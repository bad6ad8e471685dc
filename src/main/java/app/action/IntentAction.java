/*
 * Launches an activity from a stored intent URI and shows a user-chosen label for it.
 */
package app.action;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.net.URISyntaxException;

import xeed.xposed.cbppmod.R;

public class IntentAction implements Action {
	public String label;
	public String uri;

	public IntentAction() {
	}

	public IntentAction(String uri, String label) {
		this.uri = uri; this.label = label;
	}

	@Override
	public String getKey() {
		return "intent";
	}

	@Override
	public void loadPreferences(SharedPreferences preferences) {
		label = preferences.getString("label", "");
		uri = preferences.getString("uri", "");
	}

	@Override
	public void perform(ActionContext ctx) {
		ctx.log("Launching intent " + uri);
		try {
			Intent intent = Intent.parseUri(uri, 0);
			// The new-task flag lets startActivity work from a context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			ctx.getContext().startActivity(intent);
			// Returns only after the handler has run the work queued before it, so later steps
			// start after that.
			ctx.waitForHandler();
		} catch (URISyntaxException e) {
			// Only a malformed URI is caught here; exceptions from startActivity propagate.
			ctx.log("Error in IntentAction: " + e.getMessage());
		}
	}

	@Override
	public String label(Resources r) {
		StringBuilder sb = new StringBuilder();
		// Entry 4 of action_k is the type title, and the stored label follows on its own line.
		sb.append(r.getStringArray(R.array.action_k)[4]).append("\n");
		sb.append(label).append("\n");
		return sb.toString();
	}

	@Override
	public Action copy() {
		return new IntentAction(uri, label);
	}

	@Override
	public void cleanup(ActionContext ctx) {
	}

	@Override
	public void savePreferences(SharedPreferences.Editor editor) {
		editor.putString("label", label);
		editor.putString("uri", uri);
	}

	public String getUri()
	{
		return uri;
	}
}
