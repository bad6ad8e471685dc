/*
 * Wraps a value with a display label, optional icon and sort key, ordering items by sortKey while
 * equality and hashing follow the value alone.
 */
package app.prefs;

import android.graphics.drawable.Drawable;

public final class LabeledItem<T> implements Comparable<LabeledItem<?>> {
    public final T value;
    public Drawable icon;
    public String sortKey;
    public String label;

    public LabeledItem(T value) {
        this.value = value;
        this.icon = null;
        this.sortKey = "...";
        // The label starts as value.toString(), so a null value throws here.
        this.label = value.toString();
    }

    public final int compareTo(LabeledItem<?> other) {
        return this.sortKey.compareTo(other.sortKey);
    }

    public final boolean equals(Object obj) {
        return obj instanceof LabeledItem
                && this.value.equals(((LabeledItem) obj).value);
    }

    public final int hashCode() {
        return this.value.hashCode();
    }
}
