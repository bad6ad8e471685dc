package app.prefs;

public final class StyleIds {
    /**
     * Theme attribute ids. Resolve them through a theme to get colours.
     */
    public static final int primaryStyle = R.attr.colorPrimary;
    public static final int accentStyle = R.attr.colorAccent;
    /**
     * Text appearance style of the seek bar label in SeekBarPreferenceDialog.
     */
    public static final int seekBarText = android.R.style.TextAppearance_Medium;
}
