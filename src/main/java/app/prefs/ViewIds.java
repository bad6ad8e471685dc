package app.prefs;

public final class ViewIds {
    /**
     * View ids in the list layouts; hidden is the row's remove button, which search lists hide.
     */
    public static final int search = R.id.search;
    public static final int icon = R.id.icon;
    public static final int sortKey = R.id.sortKey;
    public static final int label = R.id.label;
    public static final int packageName = R.id.packageName;
    public static final int removeButton = R.id.removeButton;
    public static final int hidden = R.id.removeButton;
}
