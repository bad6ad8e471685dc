/*
 * Serves as the base for dialog preferences. Subclasses supply the typed read and write of the
 * persisted value, and getValue and setValue route through them; setValue also calls notifyChanged
 * so the shown preference refreshes.
 */
package xeed.library.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * A dialog preference holding one value of type T in the preference file.
 */
public abstract class CommonDialogPreference<T> extends DialogPreference {

	public CommonDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract T getPersistedValue();

	public abstract void persistValue(T value);

	public T getValue() {
		return getPersistedValue();
	}

	public void setValue(T value) {
		persistValue(value);
		notifyChanged();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// The XML default is stored when the file holds no value yet.
		if (!restorePersistedValue && defaultValue != null) {
			// The cast holds only if the subclass's onGetDefaultValue returns its own type T.
			persistValue((T) defaultValue);
		}
	}
}
