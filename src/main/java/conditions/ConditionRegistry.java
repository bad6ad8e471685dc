/*
 * Process-wide map from key to the single shared Condition instance, filled with the built-in
 * conditions when the class loads. create turns a stored key into a node, and loadConditions and
 * saveConditions move node lists to and from numbered preference sections. initAll and then
 * refreshAll must run before nodes are evaluated, because evaluation reads the state cached by
 * refresh.
 */
package conditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.prefs.PrefixedEditor;
import app.prefs.PrefixedPreferences;

/**
 * Holds available Conditions. Call {@link #register(Condition)} to add custom condition.
 */
public final class ConditionRegistry {
    /**
     * Keyed by getKey; registering the same key again replaces the earlier condition for every
     * node created afterwards.
     */
    public static final HashMap<String, Condition> conditions = new HashMap<>();

    public static void register(Condition cond) {
        conditions.put(cond.getKey(), cond);
    }

    public static ConditionNode create(List<ConditionNode> siblings, String key) {
        Condition cond = conditions.get(key);
        // Unknown keys fall back to the "invalid" condition registered in the static block.
        if (cond == null)
            cond = conditions.get("invalid");
        // Only the gate key produces a CompositeCondition, which LogicGateCondition.evaluate casts
        // its node to.
        if ("0gate".equals(key))
            return new CompositeCondition(siblings, cond);
        return new ConditionNode(siblings, cond);
    }

    /**
     * Queries the state live instead of returning the cached value. Keys that are unregistered or
     * don't belong to a bit-mask condition throw IllegalArgumentException.
     */
    public static int getCurrentState(String key) {
        Condition condition = conditions.get(key);
        if (condition instanceof AbstractSystemCondition)
            return ((AbstractSystemCondition) condition).queryState();
        else
            throw new IllegalArgumentException(key);
    }

    public static void initAll(ConditionContext context) {
        for (Condition cond : conditions.values()) {
            cond.init(context);
        }
    }

    public static ArrayList<ConditionNode> loadConditions(PrefixedPreferences sp) {
        int num = sp.getInt("count", 0);
        ArrayList<ConditionNode> items = new ArrayList<ConditionNode>(num);
        // Each node is read from section "0", "1" and so on up to count-1. Nodes with unknown or
        // missing keys are skipped, so the returned list can be shorter than count.
        for (int i = 0; i < num; i++) {
            PrefixedPreferences p = sp.section(Integer.toString(i));
            // items is passed as the sibling list, so every loaded node shares the list being
            // built.
            ConditionNode item = create(items, p.getString("condKey", ""));
            if (!"invalid".equals(item.getKey())) {
                item.load(p);
                items.add(item);
            }
        }
        return items;
    }

    public static void refreshAll() {
        for (Condition cond : conditions.values()) {
            cond.refresh();
        }
    }

    public static void saveConditions(PrefixedEditor ed, Iterable<ConditionNode> items) {
        int i = 0;
        for (ConditionNode item : items) {
            // Sections are numbered from 0 in iteration order, and the count written after the
            // loop equals the number of items.
            PrefixedEditor p = ed.section(Integer.toString(i++));
            p.putString("condKey", item.getKey());
            item.save(p);
        }
        ed.putInt("count", i);
    }

    static {
        register(new CallStateCondition());
        register(new AudioOutputCondition());
        register(new AudioPlaybackCondition());
        register(new ScreenCondition());
        register(new WifiCondition());
        register(new ForegroundAppCondition());
        register(new BackAppCondition());
        register(new LogicGateCondition());
        register(new InvalidCondition());
        register(new InputMethodCondition());
        register(new RotationCondition());
    }
}
