package app.result;

import java.io.Serializable;

import java.util.Objects;

/**
 * Represents a generic pair of two values.
 *
 * There is no meaning attached to values in this class, it can be used for any purpose.
 * Pair exhibits value semantics, i.e. two pairs are equal if both components are equal.
 *
 * @param <A> type of the first value.
 * @param <B> type of the second value.
 */
public final class Pair<A, B> implements Serializable {
    /**
     * Serializing a pair only succeeds when both components are serializable themselves.
     */
    public final A first;
    
    public final B second;
    
    public Pair(A first, B second) {
        super();
        this.first = first;
        this.second = second;
    }
    
    /**
     * Returns string representation of the [Pair] including its [first] and [second] values.
     */
    @java.lang.Override()
    public java.lang.String toString() {
        // Null components print as "null", so new Pair(1, null) gives "(1, null)".
        return ((("(" + this.first) + ", ") + this.second) + ')';
    }
    
    public final A getFirst() {
        return this.first;
    }
    
    public final B getSecond() {
        return this.second;
    }
    
    /**
     * These are positional accessors returning the same fields as getFirst and getSecond.
     */
    public final A component1() {
        return this.first;
    }
    
    public final B component2() {
        return this.second;
    }
    
    /**
     * Pair::hashCode() combines hash codes of [first] and [second]: (hash_value_first * 31) + hash_value_second
     * Hash code of a null value is 0.
     */
    @java.lang.Override()
    public int hashCode() {
        // For example, a first hash of 2 and a second hash of 5 give 2 * 31 + 5 = 67. The int
        // arithmetic wraps silently on overflow.
        A firstValue = this.first;
        int firstHash = (firstValue != null) ? firstValue.hashCode() : 0;
        firstHash *= 31;
        B secondValue = this.second;
        int secondHash = (secondValue != null) ? secondValue.hashCode() : 0;
        return firstHash + secondHash;
    }
    
    /**
     * Two Pairs are equal if both [first] and [second] of one are equal to corresponding properties of other [other] pair.
     */
    @java.lang.Override()
    public boolean equals(java.lang.Object other) {
        if ((this == other))
            return true;
        // instanceof also rejects null. Type arguments are not checked, so pairs declared with
        // different types but equal components compare equal.
        if (!(other instanceof Pair))
            return false;
        else {
            // The cast is unchecked, which is harmless because only the two fields are read and
            // compared.
            Pair<? extends A, ? extends B> otherPair = (Pair<? extends A, ? extends B>)other;
            if ((Objects.equals(this.first, otherPair.first) == false)) {
                return false;
            }
            if ((Objects.equals(this.second, otherPair.second) == false)) {
                return false;
            }
            return true;
        }
    }
}
