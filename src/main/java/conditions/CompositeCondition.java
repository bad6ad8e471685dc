/*
 * ConditionNode that also owns a list of child nodes, stored in the "conds" section of its own
 * preferences. load reads the base arguments and then rebuilds the children. save first copies the
 * child keys into strArgs, runs the base save, and then writes the children.
 */
package conditions;

import java.util.ArrayList;
import java.util.List;

import app.prefs.PrefixedEditor;
import app.prefs.PrefixedPreferences;

public class CompositeCondition extends ConditionNode {
    public ArrayList<ConditionNode> conditions = new ArrayList<>(0);

    public CompositeCondition(List<ConditionNode> siblings, Condition condition) {
        super(siblings, condition);
    }

    @Override
    public void load(PrefixedPreferences sp) {
        super.load(sp);
        conditions = ConditionRegistry.loadConditions(sp.section("conds"));
    }

    @Override
    public void save(PrefixedEditor ed) {
        // strArgs is reallocated only when its size differs from the child count. Each slot is
        // then overwritten with the matching child's key, in order.
        if (conditions.size() != strArgs.length) strArgs = new String[conditions.size()];
        for (int i = 0; i < strArgs.length; i++)
            strArgs[i] = conditions.get(i).getKey();
        super.save(ed);
        ConditionRegistry.saveConditions(ed.section("conds"), conditions);
    }

    public ArrayList<ConditionNode> getConditions() {
        return conditions;
    }
}
