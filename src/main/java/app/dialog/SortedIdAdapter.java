/*
 * Lists every key code that KeyNames knows, sorted by name, for a filterable list. The constructor
 * loads all codes, sorts them using the adapter itself as the comparator, and copies them into the
 * filtered list so that everything shows before any search.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Comparator;
import java.util.Locale;

import app.search.FilterableAdapter;

import chain.KeyNames;

/**
 * Adapter listing all known key codes, sorted by their names.
 */
public final class SortedIdAdapter extends FilterableAdapter<Integer> implements Comparator<Integer> {
    /**
     * One shared instance, so the sorted list is built once.
     */
    public final static SortedIdAdapter INSTANCE = new SortedIdAdapter();

    public SortedIdAdapter() {
        super.allItems.ensureCapacity(KeyNames.count());
        var it = KeyNames.iterator();
        while(it.hasNext()) {
            super.allItems.add(it.next());
        }

        super.allItems.sort(this);
        super.filteredItems.addAll(super.allItems);
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final int compare(Integer a, Integer b) {
        // Compares names rather than numeric codes, so the order is alphabetical by key name.
        return KeyNames.keyName(a).compareTo(KeyNames.keyName(b));
    }

    @Override
    public final String getSearchText(Integer item) {
        // Searches run against the lowercased key name in the default locale.
        return KeyNames.keyName(item).toLowerCase(Locale.getDefault());
    }

    @Override
    public final long getItemId(int position) {
        // The row id is the key code itself, so ids stay the same whatever the filter.
        return filteredItems.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        var txt = (TextView)convertView;
        final var id = filteredItems.get(position);

        // Shows the name with the numeric code in brackets after it.
        txt.setText(KeyNames.keyName(id) + " ("+id+")");
        return convertView;
    }
}
