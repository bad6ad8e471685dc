// Stand-in for androidx.preference.DialogPreference (not served by Maven Central): a framework
// Preference whose dialog the settings activity opens on a click.
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;

public abstract class DialogPreference extends Preference {
	private final CharSequence dialogMessage;

	public DialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.dialogMessage});
		dialogMessage = a.getText(0);
		a.recycle();
	}

	// the dialog's message, from android:dialogMessage
	public CharSequence getDialogMessage() {
		return dialogMessage;
	}

	// dialog title
	public CharSequence getDialogTitle() {
		return getTitle();
	}

	@Override
	public boolean callChangeListener(Object newValue) {
		return super.callChangeListener(newValue);
	}
}
