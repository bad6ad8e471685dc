package app.prefs;

public final class StringIds {
    /**
     * String resource id for the main preferences title.
     */
    public static final int titleString = R.string.main_prefs_title;
    /**
     * The search dialog's title, the app list's add button, the default ringtone entry.
     */
    public static final int searchTitle = R.string.dialog_title_search;
    public static final int addApp = R.string.add_app;
    public static final int defaultRingtone = R.string.default_ringtone;
}
