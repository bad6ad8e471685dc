/*
 * Keeps its value as one string. An unset key reads as empty, and the XML default is taken as a
 * plain string that CommonDialogPreference stores when no value exists yet.
 */
package xeed.library.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Stores a list of package names, separated by spaces.
 */
public class AppListPreference extends CommonDialogPreference<String> {

	public AppListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override public Object onGetDefaultValue(TypedArray a, int index) { return a.getString(index); }
	@Override public String getPersistedValue() { return getPersistedString(""); }
	@Override public void persistValue(String value) { persistString(value); }
}
