/*
 * Acts as a dialog-only preference: reads always give null and writes are dropped, so nothing
 * reaches the preference file.
 */
package xeed.library.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A dialog that holds no value.
 */
public class TextDialogPreference extends CommonDialogPreference<Void> {

	public TextDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override public Void getPersistedValue() { return null; }
	@Override public void persistValue(Void value) { }
}
