/*
 * Dialog preference that persists an Integer color. A missing XML default reads as 0.
 */
package xeed.xposed.cbppmod.prf;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import xeed.library.preference.CommonDialogPreference;

public class ColorPreference extends CommonDialogPreference<Integer> {
	public ColorPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, 0);
	}

	@Override
	public Integer getPersistedValue() {
		// When nothing is stored, 0xffffff is returned rather than the XML fallback of 0.
		return getPersistedInt(0xffffff);
	}

	@Override
	public void persistValue(Integer newValue) {
		persistInt(newValue);
	}
}
