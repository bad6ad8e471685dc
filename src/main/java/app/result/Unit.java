package app.result;

/**
 * The type with only one value: the Unit object.
 */
public final class Unit {
    
    public static final Unit INSTANCE = new Unit();
    
    public Unit() {
        super();
    }
    
    @java.lang.Override()
    public java.lang.String toString() {
        // Every instance prints the same fixed text, and instances are interchangeable because the
        // class holds no state.
        return "kotlin.Unit";
    }
}
