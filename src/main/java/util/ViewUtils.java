/*
 * Holds small view helpers: a required-view lookup that throws with the hex id, and a background
 * tint setter.
 */
package util;

import android.content.res.ColorStateList;
import android.view.View;

public final class ViewUtils {
	/**
	 * findViewById that throws when the view tree has no such view.
	 */
	public static View findRequiredView(View root, int id) {
		View view = root.findViewById(id);
		if (view == null) throw new IllegalStateException("No view with id 0x" + Integer.toHexString(id));
		return view;
	}

	public static void setBackgroundTint(View view, ColorStateList tint) {
		// setBackgroundTintList needs API 21 or later.
		view.setBackgroundTintList(tint);
	}
}
