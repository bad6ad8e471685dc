/*
 * Builds a failed outcome by wrapping the throwable in Result.Failure.
 */
package app.result;

public final class ResultsKt {

    public static final java.lang.Object createFailure(java.lang.Throwable throwable) {
        return new Result.Failure(throwable);
    }

}
