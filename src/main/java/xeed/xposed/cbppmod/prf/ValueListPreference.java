/*
 * Dialog preference that stores a String, with its labels and values taken from the
 * android:entries and android:entryValues attributes in the constructor. When nothing is stored,
 * the value reads as an empty string.
 */
package xeed.xposed.cbppmod.prf;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import xeed.library.preference.CommonDialogPreference;

public final class ValueListPreference extends CommonDialogPreference<String> {
	public CharSequence[] entries, entryValues;

	public ValueListPreference(Context context, AttributeSet attrs) { super(context, attrs);
		// Indices 0 and 1 follow the order of this attribute array, so reordering the array swaps
		// entries and entryValues. An absent attribute leaves its field null.
		TypedArray a = context.obtainStyledAttributes(attrs,
				new int[] { android.R.attr.entries, android.R.attr.entryValues });
		setEntries(a.getTextArray(0));
		setEntryValues(a.getTextArray(1));
		a.recycle();
	}

	public CharSequence[] getEntries() { return entries; }

	public void setEntries(CharSequence[] entries) { this.entries = entries; }

	public CharSequence[] getEntryValues() { return entryValues; }

	public void setEntryValues(CharSequence[] entryValues) { this.entryValues = entryValues; }

	/**
	 * The XML default is read as a string and is null when no default is given.
	 */
	@Override public final Object onGetDefaultValue(TypedArray a, int index) { return a.getString(index); }
	@Override public String getPersistedValue() { return getPersistedString(""); }
	@Override public void persistValue(String s) { persistString(s); }
}
