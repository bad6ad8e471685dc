/*
 * Dialog preference that stores an Integer flag mask, with labels from the android:entries
 * attribute read once in the constructor. When nothing is stored, the value reads as 0.
 */
package xeed.xposed.cbppmod.prf;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import xeed.library.preference.CommonDialogPreference;

public final class FlagListPreference extends CommonDialogPreference<Integer> {
	public CharSequence[] entries;

	public FlagListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only android:entries is requested, so index 0 is that attribute; if the attribute is
		// absent, entries is null. The TypedArray is recycled right afterwards and must not be
		// used after that.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.entries });
		this.setEntries(a.getTextArray(0));
		a.recycle();
	}
	
	public CharSequence[] getEntries() {
		return entries;
	}

	public final void setEntries(CharSequence[] entries) {
		this.entries = entries;
	}

	@Override public final Object onGetDefaultValue(TypedArray a, int index) { return a.getInt(index, 0); }
	@Override public Integer getPersistedValue() { return getPersistedInt(0); }
	@Override public void persistValue(Integer i) { persistInt(i); }
}
