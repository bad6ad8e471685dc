/*
 * Ties the shared dialog base to text preferences, with no value type.
 */
package app.preference;

import xeed.library.preference.TextDialogPreference;

public class TextPreferenceDialog extends CommonPreferenceDialog<Void, TextDialogPreference> {

}
