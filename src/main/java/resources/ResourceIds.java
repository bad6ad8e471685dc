/*
 * Holds one integer resource id as a compile-time constant.
 */
package resources;

public final class ResourceIds {
    public static final int resId = 2131296754;
}
