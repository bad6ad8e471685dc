/*
 * Declares an object that yields a display label from given resources.
 */
package app.chain.ui;

import android.content.res.Resources;

public interface LabelProvider {
	String label(Resources r);
}
