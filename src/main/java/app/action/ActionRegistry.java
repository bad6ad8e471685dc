/*
 * Keeps one prototype Action per key and hands out copies, so callers never change a stored
 * prototype. load and save persist an ordered list as numbered sections, each holding actionKey
 * and that action's own settings, plus a count. The static block registers the six built-in types
 * when the class is first used.
 */
package app.action;

import java.util.ArrayList;
import java.util.HashMap;

import app.prefs.PrefixedEditor;
import app.prefs.PrefixedPreferences;

public final class ActionRegistry {
	public final static HashMap<String, Action> registry = new HashMap<>();

	public static void register(Action action) {
		registry.put(action.getKey(), action);
	}

	public static Action find(String key) {
		Action registered = registry.get(key);
		// Unknown keys give null rather than an exception; load relies on this.
		if (registered == null) return null;
		return registered.copy();
	}

	public static ArrayList<Action> load(PrefixedPreferences prefs) {
		int count = prefs.getInt("count", 0);
		ArrayList<Action> result = new ArrayList<>(count);
		for (int i = 0; i < count; ++i) {
			PrefixedPreferences section = prefs.section(Integer.toString(i));
			String key = section.getString("actionKey", "");
			// A missing or unregistered actionKey drops the entry, so the result can be shorter
			// than count.
			Action action = find(key);

			if (action != null) {
				action.loadPreferences(section);
				result.add(action);
			}
		}
		return result;
	}

	public static void save(PrefixedEditor editor, Iterable<Action> actions) {
		int count = 0;
		for (Action action : actions) {
			PrefixedEditor section = editor.section(Integer.toString(count));
			section.putString("actionKey", action.getKey());
			action.savePreferences(section);
			count++;
		}
		// count is the number of sections written, numbered from 0.
		editor.putInt("count", count);
	}

	static {
		register(new IntentAction());
		register(new KeyAction());
		register(new CodedAction());
		register(new MediaAction());
		register(new WaitAction());
		register(new NotifyAction());
	}
}
