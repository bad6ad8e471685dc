// Stand-in for androidx.preference.PreferenceManager (not served by Maven Central): steers the
// framework PreferenceManager of a PreferenceActivity, whose preferences then use the file chosen here.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("deprecation")
public class PreferenceManager {
	private final Context context;
	private final android.preference.PreferenceManager manager;

	public PreferenceManager(Context context, android.preference.PreferenceManager manager) {
		this.context = context;
		this.manager = manager;
	}

	public void setSharedPreferencesName(String name) {
		manager.setSharedPreferencesName(name);
	}

	public void setStorageDeviceProtected() {
		manager.setStorageDeviceProtected();
	}

	// The mode is tried on the file first, so a mode the platform refuses throws SecurityException here.
	public void setSharedPreferencesMode(int mode) {
		context.getSharedPreferences(manager.getSharedPreferencesName(), mode);
		manager.setSharedPreferencesMode(mode);
	}

	public SharedPreferences getSharedPreferences() {
		return manager.getSharedPreferences();
	}
}
