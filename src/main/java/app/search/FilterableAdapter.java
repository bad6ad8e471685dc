package app.search;

import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A ListAdapter that allows the filtering of the elements in the list. The filtering method
 * is determined by subclasses (it may be on an especific way).
 * 
 * @param <T>   The type of the object associated to each element (can be a Java Void type if not necessary).
 */
public abstract class FilterableAdapter<T>
extends BaseAdapter
implements Filterable
{

	/**
	 * One object both filters the items and listens to the search view, so every query change
	 * reruns the filtering.
	 */
	public final class SearchFilter
	extends Filter
	implements SearchView.OnQueryTextListener
	{

		public SearchFilter() {
		}

		@Override
		public final boolean onQueryTextSubmit(final String query) {
			// Always returns true, so the query event counts as handled.
			filter(query);
			return true;
		}

		@Override
		public final boolean onQueryTextChange(final String query) {
			// A change reacts exactly like a submit.
			return  onQueryTextSubmit(query);
		}

		@Override
		public     FilterResults performFiltering(final CharSequence query) {

			final  FilterResults results = new FilterResults();
			final  ArrayList<T> filtered;
	 
			// Until isReady returns true, every query yields an empty list.
			if (!isReady()) {
				filtered = new ArrayList<T>(0);
			} else {
				// An empty query returns allItems itself instead of a copy.
				if (query.length() > 0) {
					filtered = new ArrayList<T>();
					for (final T item: FilterableAdapter.this.allItems)
						if (getSearchText(item).contains(query.toString().toLowerCase(Locale.getDefault())))
							filtered.add(item);
				} else 
					filtered = FilterableAdapter.this.allItems;
			}
			// >>> Set the items to return from the filtering
			results.values = filtered;
			results.count = filtered.size();
	 
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		public    void publishResults(final CharSequence constraint, final FilterResults results) {
			// 1. Clear the currently filtered items
			FilterableAdapter.this.filteredItems.clear();
			// Clearing first is fine even when values is allItems, because filteredItems is a
			// separate list.
			FilterableAdapter.this.filteredItems.ensureCapacity(results.count);
			// 2. Add all the items from the result
			FilterableAdapter.this.filteredItems.addAll((ArrayList<T>)results.values);
			// 3. Notify the adapter that the data changed
			FilterableAdapter.this.notifyDataSetChanged();
		}
	}

		/**
		 * allItems holds everything loaded, while filteredItems is what the list shows and is
		 * always rebuilt from allItems.
		 */
		public     final ArrayList<T>         allItems      = new ArrayList<T>(0);
		public     final ArrayList<T>         filteredItems = new ArrayList<T>(0);
		public     final SearchFilter         filter        = new SearchFilter();
		// > The adapter must know if all items were added in order to work properly
	
		public         abstract boolean isReady();

		public     final void           bindSearchView(final SearchView view) {
			// Typing in the bound search view drives this adapter's filter.
			view.setOnQueryTextListener(filter);
		}

		@Override
		public     final int            getCount() {
			// Counts only the filtered items, so the list is empty until the first filtering is
			// published.
			return filteredItems.size();
		}

		@Override
		public     final Filter         getFilter() {
			return filter;
		}

		@Override
		public     final Object         getItem(final int index) {
			return filteredItems.get(index);
		}

		public         abstract String  getSearchText(T item);
}
