/*
 * Reads android:entries from its own XML attributes once, at construction. An unset value reads as
 * 0, and so does an XML default that is missing.
 */
package xeed.library.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Stores the index of the entry picked from android:entries.
 */
public class IntListPreference extends CommonDialogPreference<Integer> {
	private final CharSequence[] entries;

	public IntListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.entries });
		// getTextArray yields null when the attribute is absent, so getEntries may return null.
		entries = a.getTextArray(0);
		a.recycle();
	}

	public CharSequence[] getEntries() {
		return entries;
	}

	@Override public Object onGetDefaultValue(TypedArray a, int index) { return a.getInt(index, 0); }
	@Override public Integer getPersistedValue() { return getPersistedInt(0); }
	@Override public void persistValue(Integer value) { persistInt(value); }
}
