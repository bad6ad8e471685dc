package app.result;

import platform.SuppressionStrategy;

/**
 * Adds an exception as suppressed to another one, unless both are the same.
 */
public   class SuppressedExceptions {

    public static final void addSuppressed(final Throwable $this$addSuppressed, final Throwable exception) {
        // An exception is never added as suppressed to itself, and the check is by identity, not
        // equals.
        if ($this$addSuppressed != exception)
            SuppressionStrategy.instance.addSuppressed($this$addSuppressed, exception);
    }


}
