/*
 * Runs one of several fixed system operations, chosen by the actionType string, by delegating to
 * the Coded helpers. The killForeground type also keeps a whitelist of package names that are
 * never killed. Settings round-trip as the type string and the whitelist joined by spaces.
 */
package app.action;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import java.io.IOException;

import xeed.xposed.cbppmod.Coded;
import xeed.xposed.cbppmod.R;

public class CodedAction implements Action {
	public String actionType;
	public String[] whitelist;

	public CodedAction() {
	}

	public CodedAction(String type, String[] whitelist) {
		this.actionType = type;
		this.whitelist = whitelist;
	}

	@Override
	public String getKey() {
		return "coded";
	}

	@Override
	public void loadPreferences(SharedPreferences preferences) {
		actionType = preferences.getString("actionType", "invalid");
		// Splitting an empty setting gives a one-element array holding an empty string, so label
		// then reports a whitelist size of 1.
		whitelist = preferences.getString("appWhitelist", "").split(" ");
	}

	@Override
	public void perform(ActionContext ctx) {
		final String type = actionType;
		// contentEquals compares exact text; any other type, including the load default "invalid",
		// matches no branch and does nothing.
		if (type.contentEquals("flashlight"))
			Coded.toggleFlashlight(ctx.getModuleContext());
		else if (type.contentEquals("softReboot")) {
			try {
				Coded.softReboot();
			} catch (IOException e) {
				ctx.log("Error in CodedAction: " + e.getMessage());
			}
		} else if (type.contentEquals("lastApp"))
			Coded.switchToLastApp(ctx.getContext());
		else if (type.contentEquals("killForeground")) {
			String pkg = ctx.getForegroundPackage();
			// Nothing is killed without a top running activity, nor when the foreground package
			// equals any whitelist entry.
			if (pkg == null) return;
			for (String aWhitelist : whitelist) {
				if (pkg.contentEquals(aWhitelist)) return;
			}
			Coded.killApp(ctx.getContext(), pkg);
		} else if (type.contentEquals("wakeScreen"))
			Coded.wakeScreen(ctx.getContext());
	}

	@Override
	public String label(Resources r) {
		StringBuilder sb = new StringBuilder();

		// String action label
		sb.append(r.getStringArray(R.array.action_k)[3]).append("\n");

		String[] labels = r.getStringArray(R.array.action_coded_k);
		String[] codes = r.getStringArray(R.array.action_coded_v);

		int index = 0;
		// Finds actionType in the code array; the label at the same index in the labels array is
		// its display name.
		while (index < codes.length && !codes[index].contentEquals(actionType)) {
			index++;
		}
		if (index >= codes.length) {
			sb.append("ERROR");
		} else {
			sb.append(labels[index]);
			// The entry at index 3 gets a second line with the whitelist size and returns with no
			// trailing newline. Every other match, and the ERROR case, ends with a single newline;
			// for example, an unknown type gives the title, a newline, ERROR and a newline.
			if (index == 3) {
				sb.append("\n").append(r.getString(R.string.action_coded_killforeground, whitelist.length));
				return sb.toString();
			}
		}
		sb.append("\n");

		return sb.toString();
	}

	@Override
	public Action copy() {
		// A null whitelist becomes an empty array, so the copy never holds null.
		String[] whitelistCopy = new String[whitelist == null ? 0 : whitelist.length];
		if (whitelistCopy.length != 0) {
			System.arraycopy(whitelist, 0, whitelistCopy, 0, whitelistCopy.length);
		}
		return new CodedAction(actionType, whitelistCopy);
	}

	@Override
	public void cleanup(ActionContext ctx) {
	}

	@Override
	public void savePreferences(SharedPreferences.Editor editor) {
		editor.putString("actionType", actionType);
		// Joined with single spaces to match the split in loadPreferences, so an entry containing
		// a space would come back as two entries.
		editor.putString("appWhitelist", TextUtils.join(" ", whitelist));
	}
}
