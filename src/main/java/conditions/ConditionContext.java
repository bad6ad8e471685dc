package conditions;

import android.content.Context;

/**
 * The ConditionContext used by Condition instances.
 */
public interface ConditionContext {
    Context getContext();
    /**
     * The root is untyped; InputMethodCondition reads fields from it by reflection.
     */
    Object getRoot();
}
