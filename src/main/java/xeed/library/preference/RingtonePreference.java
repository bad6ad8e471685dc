/*
 * Reads the ringtone type and the showDefault flag from its own XML attributes at construction and
 * exposes them. The value round-trips through a string, so "never stored" and "silence" stay
 * distinct.
 */
package xeed.library.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.AttributeSet;

/**
 * Stores a ringtone Uri as a string of android:ringtoneType, "" for silence (null); unset reads as
 * the type's default Uri. Offers the default ringtone and silence when android:showDefault is set.
 */
public class RingtonePreference extends CommonDialogPreference<Uri> {
	private final int ringtoneType;
	private final boolean showDefault;

	public RingtonePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.ringtoneType, android.R.attr.showDefault });
		// Without the attributes, the type is ringtone and showDefault is true.
		ringtoneType = a.getInt(0, RingtoneManager.TYPE_RINGTONE);
		showDefault = a.getBoolean(1, true);
		a.recycle();
	}

	public int getRingtoneType() {
		return ringtoneType;
	}

	public boolean isShowDefault() {
		return showDefault;
	}

	@Override
	public Object onGetDefaultValue(TypedArray a, int index) {
		String s = a.getString(index);
		return s == null ? null : Uri.parse(s);
	}

	@Override
	public Uri getPersistedValue() {
		String s = getPersistedString(null);
		// A null read means nothing was stored, which differs from the empty string written for
		// silence. E.g. "" gives null, while a missing key gives the type's default Uri.
		return s == null ? RingtoneManager.getDefaultUri(ringtoneType) : s.isEmpty() ? null : Uri.parse(s);
	}

	@Override
	public void persistValue(Uri value) {
		// A null Uri is written as "", which is how silence reads back as null.
		persistString(value == null ? "" : value.toString());
	}
}
