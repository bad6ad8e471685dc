package app.result;

import platform.SuppressionStrategy;

/**
 * Adds an exception as suppressed to another one, unless both are the same.
 */
public   class SuppressedExceptions {

    public static final void addSuppressed(final Throwable target, final Throwable exception) {
        // An exception is never added as suppressed to itself, and the check is by identity, not
        // equals.
        if (target != exception)
            SuppressionStrategy.instance.addSuppressed(target, exception);
    }


}
