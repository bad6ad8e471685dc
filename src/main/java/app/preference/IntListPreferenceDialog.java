/*
 * Shows the entries as a single-choice list with no OK button. Tapping an item stores its index as
 * value and closes the dialog as if OK were pressed.
 */
package app.preference;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import xeed.library.preference.IntListPreference;

public class IntListPreferenceDialog extends CommonPreferenceDialog<Integer, IntListPreference> {

	@Override
	public final void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		builder.setSingleChoiceItems(getTypedPreference().getEntries(), value,
				this::selectItem);
		builder.setPositiveButton(null, null);

	}

	private void selectItem(DialogInterface dialog, int which) {
		value = which;
		onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		if (getDialog() != null) {
			getDialog().dismiss();
		}
	}
}
