/*
 * Contract for one configurable step: getKey selects it in ActionRegistry, and it persists, copies
 * and runs itself.
 */
package app.action;

import android.content.SharedPreferences;

import app.chain.ui.LabelProvider;

public interface Action extends LabelProvider {
	String getKey();
	void loadPreferences(SharedPreferences prefs);
	void perform(ActionContext ctx);
	Action copy();
	void cleanup(ActionContext ctx);
	void savePreferences(SharedPreferences.Editor editor);
}
