/*
 * Holds the framework small text style for the seek bar label.
 */
package prefs;

public final class Styles {
	/**
	 * Text appearance of TextSeekBar's progress label.
	 */
	public static final int TEXT_APPEARANCE = android.R.style.TextAppearance_Small;
}
