package app.result;

public final class TuplesKt {

    /**
     * Creates a tuple of type [Pair] from [first] and [second].
     */
    public static final <A extends java.lang.Object, B extends java.lang.Object> Pair<A, B> to(A first, B second) {
        // Both values are stored by reference, so to(1, "x") prints as (1, x).
        return new Pair<A, B>(first, second);
    }

}
