/*
 * Gathers three layout resource ids as constants so other code refers to them through one class.
 */
package app.prefs;

public final class LayoutIds {
    public static final int detailLayout = R.layout.list_detail_layout;
    public static final int listLayout = R.layout.list_content;
    public static final int mainLayout = R.layout.list_main_layout;
}
