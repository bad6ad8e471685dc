package app.prefs;

public final class StringIds {
    /**
     * String resource id for the main preferences title.
     */
    public static final int titleString = R.string.main_prefs_title;
}
