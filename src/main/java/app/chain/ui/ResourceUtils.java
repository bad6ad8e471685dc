/*
 * Holds an app-wide Resources reference for static string lookups and title-cases text. init must
 * run before any lookup, since the lookups read the static field it sets.
 */
package app.chain.ui;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

public final class ResourceUtils {
	public static Resources resources;

	public static String toTitleCase(String input) {

		// The whole string is lowercased, then the first character at the start or after
		// whitespace is uppercased: "hELLO wORLD" becomes "Hello World".
		final char[] toTitle = input.toLowerCase(Locale.getDefault()).toCharArray();
		boolean after_space = true;

		for (int i = 0; i < toTitle.length; i++) {
			if (Character.isWhitespace(toTitle[i]))
				after_space = true;
			else if (after_space) {
				toTitle[i] = Character.toUpperCase(toTitle[i]);
				after_space = false;
			}
		}

		return new String(toTitle);
	}

	/* Resources */

	public static String getStringRes(int res) {
		return resources.getString(res);
	}

	public static String[] getStringArrayRes(int res) {
		return resources.getStringArray(res);
	}

	public static void init(Context ctx) {
		resources =  ctx.getResources();
	}
}
