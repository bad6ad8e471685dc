/*
 * Gate condition whose node must be a CompositeCondition. The node's first int selects the
 * operation: bit 1 negates, 2 is OR, 4 is AND and 8 is XOR. evaluate combines the child nodes'
 * live results, which depend on the state cached by the last refresh.
 */
package conditions;

import android.content.res.Resources;

import java.util.ArrayList;

import xeed.xposed.cbppmod.R;

/**
 * Joins the child conditions with OR, AND or XOR, optionally negated.
 *
 */
public class LogicGateCondition implements Condition {

    @Override
    public String getKey() {
        return "0gate";
    }

    @Override
    public void init(ConditionContext conditionContext) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public String describe(Resources resources, ConditionNode node) {
        StringBuilder sb = new StringBuilder("");
        int op = node.getInt(0);
        if ((op & 0x1) != 0) sb.append("N");
        if ((op & 0x2) != 0) sb.append("OR");
        if ((op & 0x4) != 0) sb.append("AND");
        // Traced labels: op 8 gives "XOR", 9 gives "XNOR", 3 gives "NOR" and 5 gives "NAND".
        if ((op & 0x08) != 0) sb.insert(0, "X").append("OR");
        StringBuilder label = new StringBuilder();
        label.append(resources.getStringArray(R.array.cond_k)[3]).append('\n');
        label.append(sb).append('\n');
        return label.toString();
    }

    @Override
    public boolean evaluate(ConditionNode node) {
        int op = node.getInt(0);
        ArrayList<ConditionNode> children = ((CompositeCondition) node).getConditions();
        // The first child seeds the result, so an empty child list throws
        // IndexOutOfBoundsException.
        boolean result = children.get(0).evaluate();
        // With the negation bit masked off, only the exact values 2, 4 and 8 pick an operation.
        // Any other value, such as 6, leaves the first child's result as it is.
        switch (op & (~0x1)) {
            case 0x2:
                // OR stops evaluating children once one is true, and AND stops once one is false.
                for (int i = 1; !result && i < children.size(); i++)
                    result = children.get(i).evaluate();
                break;
            case 0x4:
                for (int i = 1; result && i < children.size(); i++)
                    result = children.get(i).evaluate();
                break;
            case 0x8:
                // XOR evaluates every child and ends true when an odd number of them are true.
                for (int i = 1; i < children.size(); i++)
                    result ^= children.get(i).evaluate();
                break;
            default:
                break;
        }
        // The negation bit inverts the result: op 3 with result true returns false.
        return ((op & 0x1) == 0) == result;
    }
}
