/*
 * Mutable holder for the Android Context and root object given to conditions. set replaces both
 * together, and each getter returns whatever was last set, which is null before the first call.
 */
package conditions;

import android.content.Context;

/**
 * The ConditionContext used by Condition instances.
 */
public class ConditionContextImpl implements ConditionContext{
    public Context context;
    public Object root;

    public Context getContext() {
        return context;
    }

    public Object getRoot() {
        return root;
    }

    public void set(Context context, Object root) {
        this.context = context;
        this.root = root;
    }
}
