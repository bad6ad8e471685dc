/*
 * Represents an outcome as a plain Object: a success is the value itself, and a failure is a
 * Result.Failure wrapping the Throwable. The static helpers tell the two apart only by an
 * instanceof check on Failure.
 */
package app.result;

import java.io.Serializable;

import intrinsics.DefaultMarker;
import intrinsics.EqualityKt;

/**
 * A discriminated union that encapsulates successful outcome with a value of type [T]
 * or a failure with an arbitrary [Throwable] exception.
 */
public final class Result<T> implements Serializable {
    
    /**
     * A single shared Companion instance; Companion holds no state.
     */
    public static final Result.Companion Companion = new Result.Companion(null);
    
    /**
     * Nothing is wrapped: a success value is returned unchanged.
     */
    public static <T> java.lang.Object of(java.lang.Object value) {
        return value;
    }
    
    /**
     * Any value that is not a Failure, null included, counts as a success.
     */
    public static final boolean isSuccess(java.lang.Object value) {
        return !(value instanceof Result.Failure);
    }
    
    public static final boolean isFailure(java.lang.Object value) {
        return value instanceof Result.Failure;
    }
    
    /**
     * Returns the encapsulated exception if this instance represents [failure] or `null`
     * if it is [success].
     */
    public static final java.lang.Throwable exceptionOrNull(java.lang.Object value) {
        return value instanceof Result.Failure ? ((Result.Failure)value).exception : null;
    }
    
    public static final class Companion {
        
        public Companion() {
            super();
        }
        
        /**
         * Takes a DefaultMarker, ignores it and delegates to the no-argument constructor.
         */
        public Companion(DefaultMarker marker) {
            this();
        }
    }
    
    /**
     * Boxes the exception of a failed outcome. Two Failures are equal when EqualityKt.areEqual
     * accepts their exceptions.
     */
    public static final class Failure implements Serializable {
        public final java.lang.Throwable exception;
        
        public Failure(java.lang.Throwable exception) {
            super();
            this.exception = exception;
        }
        
        @java.lang.Override()
        public boolean equals(java.lang.Object other) {
            return (other instanceof Result.Failure) && EqualityKt.areEqual(this.exception, ((Result.Failure)other).exception);
        }
        
        @java.lang.Override()
        public int hashCode() {
            // Calls hashCode on the exception itself, so this needs a non-null exception.
            return this.exception.hashCode();
        }
        
        @java.lang.Override()
        public java.lang.String toString() {
            return ("Failure(" + this.exception) + ')';
        }
    }
}
