/*
 * Re-exports the generated TextSeekBar attribute array and the indexes of scale, unit and max
 * within it, for reading a TypedArray.
 */
package prefs;

import xeed.xposed.cbppmod.R;

/**
 * TextSeekBar's attributes and their positions in TEXT_SEEK_BAR.
 */
public final class TextSeekBarStyleable {
	public static final int[] TEXT_SEEK_BAR = R.styleable.TextSeekBar;
	public static final int SCALE = R.styleable.TextSeekBar_scale;
	public static final int UNIT = R.styleable.TextSeekBar_unit;
	public static final int MAX = R.styleable.TextSeekBar_max;
}
