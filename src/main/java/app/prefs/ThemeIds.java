package app.prefs;

public final class ThemeIds {
    /**
     * String ids: the search dialog's title, the app list's add button, the default ringtone entry.
     */
    public static final int dialogTheme = R.string.dialog_title_search;
    public static final int addApp = R.string.add_app;
    public static final int defaultRingtone = R.string.default_ringtone;
}
