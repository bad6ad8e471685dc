/*
 * Placeholder registered under "invalid". ConditionRegistry.create falls back to it for unknown
 * keys, and loadConditions drops such nodes. It never matches, describes itself as an empty
 * string, and has nothing to initialize or refresh.
 */
package conditions;

import android.content.res.Resources;

/**
 * An invalid condition.
 */
public class InvalidCondition implements Condition {

    @Override
    public void init(ConditionContext context) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public String getKey() {
        return "invalid";
    }

    @Override
    public boolean evaluate(ConditionNode node) {
        return false;
    }

    @Override
    public String describe(Resources resources, ConditionNode node) {
        return "";
    }
}
