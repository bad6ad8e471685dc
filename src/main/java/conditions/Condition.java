package conditions;

import android.content.res.Resources;

/**
 * Base interface of all conditions.
 */
public interface Condition {

    /**
     * Initialize before use.
     */
    void init(ConditionContext context);

    /**
     * Updates the cached state the condition is evaluated against.
     */
    void refresh();

    /**
     * Builds the label for node; node holds the arguments chosen for this use.
     */
    String describe(Resources resources, ConditionNode node);

    /**
     * Reads the state cached by refresh together with node's arguments.
     */
    boolean evaluate(ConditionNode node);

    /**
     * Get a string uniquely identify a Condition. Used as data index.
     */
    String getKey();
}
