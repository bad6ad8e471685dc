/*
 * Base for typed preference dialogs. value is read from the preference when the builder is
 * prepared, subclasses edit it, and a positive close stores it if the change listener accepts it.
 */
package app.preference;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

import xeed.library.preference.CommonDialogPreference;

public abstract class CommonPreferenceDialog<T, P extends CommonDialogPreference<T>> extends PreferenceDialogFragmentCompat {
	protected T value;

	@SuppressWarnings("unchecked")
	public final P getTypedPreference() {
		return (P) super.getPreference();
	}

	@Override
	public void onDialogClosed(boolean result) {
		if (result) {
			if (getTypedPreference().callChangeListener(value)) {
				getTypedPreference().setValue(value);
			}
		}
	}

	@Override
	public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		value = getTypedPreference().getValue();
	}
}
