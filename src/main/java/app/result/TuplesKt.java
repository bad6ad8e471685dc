package app.result;

public final class TuplesKt {

    /**
     * Creates a tuple of type [Pair] from this and [that].
     */
    public static final <A extends java.lang.Object, B extends java.lang.Object> Pair<A, B> to(A $this$to, B that) {
        // Both values are stored by reference, so to(1, "x") prints as (1, x).
        return new Pair<A, B>($this$to, that);
    }

}
