/*
 * Builds its TextSeekBar once from the same AttributeSet as the preference, so the bar's max,
 * scale and unit come from the preference XML. The bar and its scale are exposed to whoever edits
 * the value.
 */
package xeed.library.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import xeed.library.view.TextSeekBar;

/**
 * Stores an int picked on a TextSeekBar built from the preference's own attributes (android:max,
 * scale, unit); the value is a multiple of the bar's scale.
 */
public class SeekBarPreference extends CommonDialogPreference<Integer> {
	private final TextSeekBar seekBar;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		seekBar = new TextSeekBar(context, attrs);
	}

	public TextSeekBar getSeekBar() {
		return seekBar;
	}

	public int getStep() {
		// The step is the bar's scale, the increment between storable values.
		return seekBar.scale;
	}

	@Override public Object onGetDefaultValue(TypedArray a, int index) { return a.getInt(index, 0); }
	@Override public Integer getPersistedValue() { return getPersistedInt(0); }
	@Override public void persistValue(Integer value) { persistInt(value); }
}
