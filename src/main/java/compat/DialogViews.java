/*
 * Looks a view up inside a dialog and fails with its hex id instead of returning null.
 */
package compat;

import android.app.Dialog;
import android.view.View;

public final class DialogViews {
	/**
	 * findViewById that throws when the dialog has no such view, e.g. before it is shown.
	 */
	public static View requireView(Dialog dialog, int id) {
		View view = dialog.findViewById(id);
		if (view == null) throw new IllegalStateException("Dialog has no view with id 0x" + Integer.toHexString(id));
		return view;
	}
}
