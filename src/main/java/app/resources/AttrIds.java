package app.resources;

import xeed.xposed.cbppmod.R;

public final class AttrIds {
    /**
     * Theme attribute naming the style of alert dialogs (the one StyleableIds.alertDialog reads).
     */
    public static final int alertDialogStyle = R.attr.alertDialogStyle;
}
