/*
 * Applies the settings theme, then takes over clicks on preferences. createDialog maps each custom
 * dialog preference type to its dialog fragment, and onPreferenceTreeClick shows that fragment
 * tagged with the preference key. Every other preference goes to the default handling. Subclasses
 * extend createDialog and fall back to this one.
 */
package xeed.library.ui;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import androidx.preference.PreferenceDialogFragmentCompat;

import app.preference.AppListPreferenceDialog;
import app.preference.IntListPreferenceDialog;
import app.preference.RingtonePreferenceDialog;
import app.preference.SeekBarPreferenceDialog;
import app.preference.TextPreferenceDialog;

import xeed.library.preference.AppListPreference;
import xeed.library.preference.IntListPreference;
import xeed.library.preference.RingtonePreference;
import xeed.library.preference.SeekBarPreference;
import xeed.library.preference.TextDialogPreference;
import xeed.xposed.cbppmod.R;

/**
 * A settings screen whose dialog preferences open their dialog fragments when clicked.
 */
@SuppressWarnings("deprecation")
public abstract class BaseSettings extends PreferenceActivity {

	public static int getThemeId() {
		return R.style.SettingsTheme;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate, which builds the window with the theme
		// current at that point.
		setTheme(getThemeId());
		super.onCreate(savedInstanceState);
	}

	/**
	 * The dialog that edits the preference, or null for a preference without one.
	 */
	protected PreferenceDialogFragmentCompat createDialog(Preference preference) {
		if (preference instanceof AppListPreference) return new AppListPreferenceDialog();
		if (preference instanceof IntListPreference) return new IntListPreferenceDialog();
		if (preference instanceof RingtonePreference) return new RingtonePreferenceDialog();
		if (preference instanceof SeekBarPreference) return new SeekBarPreferenceDialog();
		if (preference instanceof TextDialogPreference) return new TextPreferenceDialog();
		// The first matching type wins.
		return null;
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
		PreferenceDialogFragmentCompat dialog = createDialog(preference);
		if (dialog == null) {
			return super.onPreferenceTreeClick(screen, preference);
		}
		Bundle args = new Bundle();
		// ARG_KEY is the argument PreferenceDialogFragmentCompat uses to look up its preference;
		// the same key also tags the fragment.
		args.putString(PreferenceDialogFragmentCompat.ARG_KEY, preference.getKey());
		dialog.setArguments(args);
		dialog.show(getFragmentManager(), preference.getKey());
		// Returning true marks the click as handled, so the default handling does not also run.
		return true;
	}
}
