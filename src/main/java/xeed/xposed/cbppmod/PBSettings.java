/*
 * Builds the settings screen from XML and fills the player list at run time with two fixed choices
 * followed by every installed media button receiver. Any change to the settings file broadcasts
 * Reload while the activity exists. It adds three dialogs for its own preference classes. Each
 * edits the inherited value field and hands its result flag to
 * CommonPreferenceDialog.onDialogClosed.
 */
package xeed.xposed.cbppmod;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import app.preference.CommonPreferenceDialog;
import app.prefs.PrefUtils;

import xeed.library.ui.BaseSettings;
import xeed.xposed.cbppmod.prf.ColorPreference;
import xeed.xposed.cbppmod.prf.FlagListPreference;
import xeed.xposed.cbppmod.prf.ValueListPreference;

/**
 * The settings the module reads, kept in the "settings" file; every change is followed by a Reload
 * broadcast to the module.
 */
@SuppressWarnings("deprecation")
public class PBSettings extends BaseSettings implements SharedPreferences.OnSharedPreferenceChangeListener {
	private SharedPreferences settings;

	/**
	 * The media button receivers, which are the media players offered for setPlayer.
	 */
	public static List<ResolveInfo> queryMediaPlayers(PackageManager pm) {
		// Any app with a receiver for the media button action counts as a player.
		return pm.queryBroadcastReceivers(new Intent(Intent.ACTION_MEDIA_BUTTON), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = PrefUtils.getSettingsFromPreferences(new PreferenceManager(this, getPreferenceManager()));
		addPreferencesFromResource(R.xml.pb_settings);
		ArrayList<CharSequence> entries = new ArrayList<>(), values = new ArrayList<>();
		entries.add(getString(R.string.set_player_system));
		// The fixed values system and recent come first, so real players start at index 2.
		values.add("system");
		entries.add(getString(R.string.set_player_recent));
		values.add("recent");
		PackageManager pm = getPackageManager();
		for (ResolveInfo info : queryMediaPlayers(pm)) {
			entries.add(info.loadLabel(pm));
			// A player is stored as package and receiver class joined by a tab character, e.g. "p"
			// and "p.R" give p, tab, p.R.
			values.add(info.activityInfo.packageName + '\t' + info.activityInfo.name);
		}
		ValueListPreference player = (ValueListPreference) findPreference("setPlayer");
		player.setEntries(entries.toArray(new CharSequence[0]));
		player.setEntryValues(values.toArray(new CharSequence[0]));
		// Registered here and removed in onDestroy, so changes are only broadcast while this
		// screen exists.
		settings.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		settings.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Every change sends one broadcast; the key is not looked at.
		sendBroadcast(new Intent(getPackageName() + ".Reload"));
	}

	@Override
	protected PreferenceDialogFragmentCompat createDialog(Preference preference) {
		if (preference instanceof ColorPreference) return new ColorDialog();
		if (preference instanceof FlagListPreference) return new FlagListDialog();
		if (preference instanceof ValueListPreference) return new ValueListDialog();
		// Other types fall back to the base mapping for the library preferences.
		return super.createDialog(preference);
	}

	/**
	 * Edits the colour as hex RRGGBB; text that is no hex number keeps the old colour.
	 */
	public static class ColorDialog extends CommonPreferenceDialog<Integer, ColorPreference> {
		private EditText text;

		@Override
		public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
			super.onPrepareDialogBuilder(builder);
			text = new EditText(builder.getContext());
			text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
			// %06X pads to at least six upper-case hex digits, e.g. 0xFF shows as 0000FF.
			text.setText(String.format("%06X", value));
			builder.setView(text);
		}

		@Override
		public void onDialogClosed(boolean result) {
			try {
				// Surrounding spaces are trimmed, and parseUnsignedInt accepts up to eight digits.
				// E.g. 1E88E5 stores 0x1E88E5.
				value = Integer.parseUnsignedInt(text.getText().toString().trim(), 16);
			} catch (NumberFormatException e) {
				// Unparsable text closes the dialog as cancelled, and value keeps what it held
				// before.
				result = false;
			}
			super.onDialogClosed(result);
		}
	}

	/**
	 * Bit i of the value is entry i.
	 */
	public static class FlagListDialog extends CommonPreferenceDialog<Integer, FlagListPreference> {
		@Override
		public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
			super.onPrepareDialogBuilder(builder);
			CharSequence[] entries = getTypedPreference().getEntries();
			ListView list = new ListView(builder.getContext());
			list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			list.setAdapter(new ArrayAdapter<>(builder.getContext(), android.R.layout.simple_list_item_multiple_choice, entries));
			for (int i = 0; i < entries.length; i++) {
				// E.g. value 5 (binary 101) checks entries 0 and 2.
				list.setItemChecked(i, (value & 1 << i) != 0);
			}
			// Each tap toggles that bit in step with the list's own check mark, e.g. tapping entry
			// 1 on 5 gives 7.
			list.setOnItemClickListener((parent, view, position, id) -> value ^= 1 << position);
			builder.setView(list);
		}
	}

	/**
	 * A tap on an entry stores its value and closes the dialog.
	 */
	public static class ValueListDialog extends CommonPreferenceDialog<String, ValueListPreference> {
		@Override
		public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
			super.onPrepareDialogBuilder(builder);
			ValueListPreference preference = getTypedPreference();
			int checked = -1;
			for (int i = 0; i < preference.getEntryValues().length; i++) {
				// There is no break, so with duplicate values the last match is checked; a value
				// not in the list leaves -1 and nothing checked.
				if (preference.getEntryValues()[i].toString().equals(value)) checked = i;
			}
			builder.setSingleChoiceItems(preference.getEntries(), checked, this::selectItem);
			// The positive button is removed because tapping an entry already confirms it.
			builder.setPositiveButton(null, null);
		}

		private void selectItem(DialogInterface dialog, int which) {
			value = getTypedPreference().getEntryValues()[which].toString();
			// PreferenceDialogFragmentCompat records the clicked button here and reports a
			// positive close on dismiss, so the new value is kept.
			onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			dialog.dismiss();
		}
	}
}
