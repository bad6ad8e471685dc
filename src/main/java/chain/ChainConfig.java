package chain;

import android.content.SharedPreferences;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.LinkedList;

import app.action.Action;
import app.action.ActionRegistry;
import app.prefs.PrefixedEditor;
import app.prefs.PrefixedPreferences;
import conditions.ConditionNode;
import conditions.ConditionRegistry;

/**
 * A chain of keys, the conditions under which it runs and its actions, stored under its name.
 */
public class ChainConfig {
	public String name;
	public boolean consumesKey;
	public int repeatCount;
	public final LinkedList<KeyEntry> keys = new LinkedList<>();
	public ArrayList<ConditionNode> conditions = new ArrayList<>();
	public ArrayList<Action> actions = new ArrayList<>();
	/**
	 * The basic key style (a position of R.array.ez_types) the keys were built from, or -1.
	 */
	public int type = -1;

	public ChainConfig(SharedPreferences prefs, String name) {
		this.name = name;
		if (prefs != null) load(prefs);
	}

	public void load(SharedPreferences prefs) {
		PrefixedPreferences p = new PrefixedPreferences(prefs, name + ".");
		consumesKey = p.getBoolean("consume", false);
		repeatCount = p.getInt("repeat", 0);
		type = p.getInt("style", -1);
		PrefixedPreferences k = p.section("keys");
		keys.clear();
		for (int i = 0, n = k.getInt("count", 0); i < n; i++) {
			PrefixedPreferences e = k.section(Integer.toString(i));
			keys.add(new KeyEntry(e.getInt("code", 0), e.getString("dev", null), e.getBoolean("down", true), e.getInt("delay", 0)));
		}
		conditions = ConditionRegistry.loadConditions(p.section("conds"));
		actions = ActionRegistry.load(p.section("acts"));
	}

	public void save(SharedPreferences.Editor editor) {
		PrefixedEditor p = new PrefixedEditor(editor, name + ".");
		p.putBoolean("consume", consumesKey);
		p.putInt("repeat", repeatCount);
		p.putInt("style", type);
		PrefixedEditor k = p.section("keys");
		int i = 0;
		for (KeyEntry entry : keys) {
			PrefixedEditor e = k.section(Integer.toString(i++));
			e.putInt("code", entry.keyCode);
			e.putString("dev", entry.device);
			e.putBoolean("down", entry.down);
			e.putInt("delay", entry.delay);
		}
		k.putInt("count", i);
		ConditionRegistry.saveConditions(p.section("conds"), conditions);
		ActionRegistry.save(p.section("acts"), actions);
	}

	/**
	 * All top-level conditions must hold; a chain without conditions always runs.
	 */
	public boolean checkConditions() {
		for (ConditionNode condition : conditions) {
			if (!condition.evaluate()) return false;
		}
		return true;
	}

	/**
	 * Rebuilds the keys as the module's matcher expects one key pressed in the given style: 0 press,
	 * 1 long press (the down held longer than delay, or the long-press timeout), 2 double press,
	 * 3 press, then no key for delay (or the double-tap timeout). A negative style leaves style
	 * mode and keeps the keys as they are.
	 */
	public void setKey(int style, int keyCode, String device, int delay) {
		type = style;
		if (style < 0) return;
		keys.clear();
		keys.add(new KeyEntry(keyCode, device, true, style == 1 ? (delay > 0 ? delay : ViewConfiguration.getLongPressTimeout()) : 0));
		keys.add(new KeyEntry(keyCode, device, false, style == 3 ? (delay > 0 ? delay : ViewConfiguration.getDoubleTapTimeout()) : 0));
		if (style == 2) {
			keys.add(new KeyEntry(keyCode, device, true, 0));
			keys.add(new KeyEntry(keyCode, device, false, 0));
		}
	}

	public boolean hasStyle() {
		return type >= 0;
	}

	public int getType() {
		return type;
	}
}
