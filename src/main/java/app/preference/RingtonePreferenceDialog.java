package app.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import app.prefs.StringIds;
import app.resources.AttrIds;
import app.resources.StyleableIds;

import xeed.library.preference.RingtonePreference;
import xeed.xposed.cbppmod.R;

/**
 * Provides analog of {@link RingtonePreference} inside dialog.
 */
public class RingtonePreferenceDialog extends CommonPreferenceDialog<Uri, RingtonePreference> {
	/**
	 * -1 means no row is selected. When isShowDefault is set, indices count the extra default and
	 * silent rows at the top.
	 */
	private int selectedIndex = -1;
	private RingtoneManager ringtoneManager;
	private Cursor cursor;
	private Ringtone ringtone;

	@Override
	public void onPause() {
		stopPlayback();
		super.onPause();
	}

	@Override
	public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		RingtonePreference curPref = getTypedPreference();
		loadRingtones(curPref.getValue());
		Context context = getContext();
		int ringtoneType = curPref.getRingtoneType();
		boolean displaySilent = curPref.isShowDefault();
		Uri defaultUri = null;

		if (displaySilent) {
			defaultUri = RingtoneManager.getDefaultUri(ringtoneType);
		}

		// Walks every row once; the values read are not kept
		if (cursor.moveToFirst()) {
			do {
				cursor.getPosition();
				cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
			} while (cursor.moveToNext());
		}

		Uri finalDefaultUri = defaultUri;
		builder.setSingleChoiceItems(createAdapter(context, cursor), selectedIndex,
				(dialog, which) -> onRingtoneSelected(displaySilent, context, finalDefaultUri, dialog, which))
				.setOnDismissListener(this::onRingtoneDialogDismissed)
				.setNegativeButton(android.R.string.cancel, this)
				.setPositiveButton(android.R.string.ok, this);

	}

	private RingtoneAdapter createAdapter(Context context, Cursor cursor) {
		// Cursor positions run from 0 to count-1 and map directly onto array slots.
		String[] items = new String[cursor.getCount()];
		if (cursor.moveToFirst()) {
			do {
				items[cursor.getPosition()] = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
			} while (cursor.moveToNext());
		}
		TypedArray styledAtrs = context.obtainStyledAttributes(null, StyleableIds.alertDialog, AttrIds.alertDialogStyle, 0);
		// The row layout comes from the alert dialog theme; it is 0 if the attribute is unset.
		final int selectionLayoutId = styledAtrs.getResourceId(StyleableIds.alertDialogSingleChoiceItemLayout, 0);
		styledAtrs.recycle();
		return new RingtoneAdapter(context, selectionLayoutId, android.R.id.text1, items);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDialogClosed(boolean result) {
		stopPlayback();
		Uri newValue = null;
		ringtone = null;
		RingtonePreference preference = getTypedPreference();

		boolean displaySilent = preference.isShowDefault();
		if (result && selectedIndex >= 0) {
			// When the default row is shown, row 0 is the default Uri, row 1 yields null, and
			// later rows shift down by two. For example, row 3 becomes ringtone position 1.
			if (displaySilent && selectedIndex == 0) {
				newValue = RingtoneManager.getDefaultUri(preference.getRingtoneType());
			} else if (!displaySilent || selectedIndex != 1) {
				newValue = ringtoneManager.getRingtoneUri(selectedIndex - (displaySilent ? 2 : 0));
			}
			// The value changes only on a positive result with a selection. Otherwise the loaded
			// value stays.
			value = newValue;
		}
		// The rows were read into the adapter, and the Uri above was the cursor's last use.
		cursor.close();
		super.onDialogClosed(result);
	}

	private void loadRingtones(Uri currentUri) {
		RingtonePreference preference = getTypedPreference();
		ringtoneManager = new RingtoneManager(getContext());
		ringtoneManager.setType(preference.getRingtoneType());
		// Playing a new ringtone from the manager stops the one it played before.
		ringtoneManager.setStopPreviousRingtone(true);
		Cursor ringtonesCursor = ringtoneManager.getCursor();
		// The extra cursor reuses the ringtone column names so that the merged rows line up.
		String columnId = ringtonesCursor.getColumnName(RingtoneManager.ID_COLUMN_INDEX),
				columnTitle = ringtonesCursor.getColumnName(RingtoneManager.TITLE_COLUMN_INDEX);
		MatrixCursor silentCursor = new MatrixCursor(new String[]{
				columnId, columnTitle
		});
		int silentOffset = preference.isShowDefault() ? 2 : 0;
		// The default and silent rows sit ahead of the ringtones, shifting every ringtone position
		// up by two.
		if (silentOffset == 2) {
			silentCursor.addRow(new String[]{
					"-2",
					getString(StringIds.defaultRingtone)
			});
			silentCursor.addRow(new String[]{"-1", getString(R.string.silent_ringtone)});
		}
		// getRingtonePosition returns -1 when the Uri is not in the list.
		selectedIndex = ringtoneManager.getRingtonePosition(currentUri);
		if (selectedIndex >= 0) {
			selectedIndex += silentOffset;
		}
		if (selectedIndex < 0 && silentOffset == 2) {
			// getDefaultType is -1 unless the Uri is a default Uri. In that case row 0 is
			// preselected; no Uri (silent) preselects row 1.
			if (RingtoneManager.getDefaultType(currentUri) != -1) {
				selectedIndex = 0;
			} else if (currentUri == null) {
				selectedIndex = 1;
			}
		}
		Cursor[] cursors = {
				silentCursor,
				ringtonesCursor
		};
		cursor = new MergeCursor(cursors);
	}

	private void onRingtoneSelected(final boolean hasDefault, final Context context, Uri defaultUri, final DialogInterface dialog, final int which) {
		if (which < cursor.getCount()) {
			selectedIndex = which;
			final int ringtonesCursorPosition = which - (hasDefault ? 2 : 0);
			stopPlayback();
			Ringtone toPlay;
			if (hasDefault && which == 0) {
				// This is the actual default; it is kept for later selections.
				if (ringtone == null) {
					ringtone = RingtoneManager.getRingtone(context, defaultUri);
					// If no ringtone can be built for the default Uri, nothing plays.
					if (ringtone == null) {
						return;
					}
				}
				toPlay = ringtone;
			} else if (hasDefault && which == 1) {
				// Row 1 with the default row shown only stops playback.
				ringtoneManager.stopPreviousRingtone();
				return;
			} else {
				toPlay = ringtoneManager.getRingtone(ringtonesCursorPosition);
			}
			toPlay.play();
		}
	}

	private void onRingtoneDialogDismissed(DialogInterface dialog) {
		if (ringtone != null) {
			ringtone.stop();
		}
		onDismiss(dialog);
	}

	private void stopPlayback() {
		// The default ringtone is held apart from the manager's, so each must be stopped
		// separately.
		if (ringtone != null && ringtone.isPlaying()) {
			ringtone.stop();
		}
		if (ringtoneManager != null) {
			ringtoneManager.stopPreviousRingtone();
		}
	}

	/**
	 * Adapter whose item ids are the item positions.
	 */
	private static class RingtoneAdapter extends ArrayAdapter<CharSequence> {
		public RingtoneAdapter(Context context, int layout, int textViewResourceId, CharSequence[] objects) {
			super(context, layout, textViewResourceId, objects);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}
	}
}
