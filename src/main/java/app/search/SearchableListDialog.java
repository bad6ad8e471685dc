package app.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.prefs.LabeledItem;
import app.prefs.LayoutIds;
import app.prefs.StringIds;
import app.prefs.ViewIds;

/**
 * A dialog that allows the user to select an element from a list after typing a search text.
 * 
 * @param <T>   The type of the object associated to each element (can be a Java Void type if not necessary).
 */

public final class SearchableListDialog<T>
extends AlertDialog.Builder
implements AdapterView.OnItemClickListener
{

	/**
	 * Represents a listener that handles a selection event made by the user.
	 * 
	 * @param <T>   The type of the object associated to each element (can be a Java Void type if not necessary).
	*/

	public static interface ItemSelectListener<T> {

		/**
		 * Is called when the user clicks on an item and the dialog is dismissed.
		 * 
		 * @param item  The item selected by the user.
		 */
		public  void   onItemSelected(LabeledItem<T> item);
	}

	/**
	 * Represents a listener that is notified about the progress of the item obtention.
	 * 
	 * @see Loader
	*/

	public static interface ProgressListener {

			public  void     onProgress(Integer... progress);
	}

	/**
	 * Defines the loading process.
	 * 
	 * @param <T>   The type of the object associated to each element (can be a Java Void type if not necessary).
	 */

	public  interface Loader<T> {

				public  ArrayList<LabeledItem<T>> load(PackageManager packageManager, ProgressListener progressListener);
		}

	public         final ItemSelectListener<T>  listener;
	public         final ItemAdapter<T>         adapter;
	public               AlertDialog            dialog   = null;

	/**
	 * Creates the dialog for selecting an element in a list.
	 * 
	 * @param context  The enclosing context.
	 * @param loader   A loader that will asynchronously load the list of items.
	 * @param listener A listener that will be notified with the selected item.
	 * 
	 * @see Loader
	 * @see LabeledItem
	 * @see ItemSelectListener
	 */
	@SuppressLint("InflateParams")
	public SearchableListDialog(final Context context, final Loader<T> loader, final ItemSelectListener<T> listener) {
		super(context);
		setTitle(StringIds.searchTitle);
		setNegativeButton(android.R.string.cancel, null);
		// 1. Set the dialog layout
		final  View view = LayoutInflater.from(context).inflate(LayoutIds.detailLayout, null, false);
		setView(view);
		// 2. Keep the listener and create the adapter that loads the items
		this.listener = listener;
		// The adapter starts loading in its own constructor, before the dialog exists. The
		// progress bar and the list must share a parent, since the list is later found through it.
		this.adapter  = new ItemAdapter<>((ProgressBar)view.findViewById(android.R.id.progress), loader);
		// 3. Setup the inner elements (search filtering and item clicks)
		adapter.bindSearchView(view.findViewById(ViewIds.search));
		((ListView)view.findViewById(android.R.id.list)).setAdapter(adapter);
		((ListView)view.findViewById(android.R.id.list)).setOnItemClickListener(this);
	}

	/**
	 * Creates the selector element dialog.
	 * 
	 * @param context  The enclosing context.
	 * @param loader   A loader that will asynchronously load the list of items.
	 * @param listener A listener that will be notified with the selected item.
	 * 
	 * @return the dialog that has been created. You can modify it or display it.
	 * 
	 * @see Loader
	 * @see LabeledItem
	 * @see ItemSelectListener
	 * 
	 * @param <T>   The type of the object associated to each element (can be a Java Void type if not necessary).
	 */
	public  static <T> AlertDialog show(final Context context, final Loader<T> loader, final ItemSelectListener<T> listener) {
		// Goes through the overridden create() so the dialog field is filled before any item click is
		// handled.
		return (new SearchableListDialog<>(context, loader, listener)).create();
	}

		@Override        public  final   AlertDialog	 create() {
			// onItemClick dismisses through this field, so it has to hold the dialog built here.
			return  (dialog = super.create());
		}

		@Override        public  final   void  onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The dialog is dismissed before the listener runs. position indexes the filtered
			// list, not allItems.
			dialog.dismiss();
			listener.onItemSelected(adapter.getItemAt(position));
		}

	/**
	 * A ListAdapter that obtains the information about an item of type T in background and
	 * manages the text search within the list of elements through a search view.
	 * 
	 * @param <T>   The type of the object associated to each element (can be a Java Void type if not necessary).
	 */

	public static final class ItemAdapter<T>
	extends FilterableAdapter<LabeledItem<T>>
	{

		/**
		 * Loads on a background thread and also acts as the loader's ProgressListener, relaying
		 * its reports to the UI thread.
		 */
		public final class LoadTask extends AsyncTask
		<Void, Integer, ArrayList<LabeledItem<T>>>
		implements ProgressListener {

			@Override
			public final ArrayList<LabeledItem<T>> doInBackground(final Void... unused) {
				// Cleared before loading so any filtering done meanwhile yields an empty list.
				loaded = false;
				return ItemAdapter.this.loader.load(ItemAdapter.this.packageManager, this);
			}

				/**
				 * Runs on the UI thread with the loader's list, which must not be null.
				 */
				@Override
				public final void  onPostExecute(final ArrayList<LabeledItem<T>> result) {
					// 2.1. Show the list and remove the progress bar
					((View)progressBar.getParent()).findViewById(android.R.id.list).setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					// 2.2. Sort then add all the found results
					allItems.clear();
					// Sorts the loader's own list in place, which requires the items to be
					// mutually comparable.
					Collections.sort(result);
					allItems.addAll(result);
					// Set before filtering, because performFiltering returns nothing while loaded
					// is false.
					loaded = true;
					// 2.3. Show the first filter change (allow everything)
					getFilter().filter("");
				}

				@Override
				public final void  onProgressUpdate(final Integer... values) {
					// Progress uses pairs: {0, max} resets the bar to max steps and {1, n} sets
					// the step, while other codes are ignored. For example, onProgress(0, 40) then
					// onProgress(1, 10) shows 10 of 40.
					if (values[0] == 0) {
						progressBar.setMax(values[1]);
						progressBar.setProgress(0);
					} else if (values[0] == 1) {
						progressBar.setProgress(values[1]);
					}
				}

				@Override
				public final void  onProgress(final Integer... values) {
					// Called from the loader's background thread. publishProgress delivers the
					// values to onProgressUpdate on the UI thread.
					publishProgress(values);
				}
		}

		public  final PackageManager       packageManager;
		public  final ProgressBar           progressBar;
		public  final Loader<T>             loader;
		/**
		 * loaded is written by the background task and read by the filter to decide whether any
		 * items may be shown.
		 */
		public                boolean               loaded = false;

		/**
		 * Creates the adapter and starts loading the items in background.
		 * 
		 * @param progressbar A ProgressBar that shows the loading progress and shares its parent with the list.
		 * @param loader      The loader that obtains the items.
		 * 
		 * @see LabeledItem
		 * @see Loader
		 */
		public ItemAdapter(final ProgressBar progressbar, final Loader<T> loader) {

			// The load task starts at the end of the constructor, once every field it reads is
			// set.
			final Context context = progressbar.getContext();
	
			this.progressBar    = progressbar;
			this.packageManager = context.getPackageManager();
			this.loader         = loader;
			(new LoadTask()).execute(new Void[0]);
		}

			@Override
			public final boolean  isReady() {
				return loaded;
			}

			@Override
			public final long     getItemId(final int position) {
				// The id is the item's hashCode, so equal items get the same id.
				return getItem(position).hashCode();
			}

			@Override
			public final View     getView(final int position, View view, final ViewGroup parent)	{

				// Reuses a recycled row when one is given and inflates a new one only otherwise.
				if (view == null)
					view = LayoutInflater.from(progressBar.getContext()).inflate(LayoutIds.mainLayout, parent, false);

				final  LabeledItem<T> item = filteredItems.get(position);
	
				((ImageView)view.findViewById(ViewIds.icon)).setImageDrawable(item.icon);
				((TextView)view.findViewById(ViewIds.sortKey)).setText(item.sortKey);
				((TextView)view.findViewById(ViewIds.label)).setText(item.label);
				// Set on every call, so a reused row never shows this view.
				view.findViewById(ViewIds.hidden).setVisibility(View.GONE);
				return view;
			}

			public final LabeledItem<T>  getItemAt(final int index) {
				// Index into the filtered list, matching the positions the ListView shows.
				return filteredItems.get(index);
			}

			@Override
			public final String  getSearchText(final LabeledItem<T> item) {
				// The search text is the sort key and label joined by a space, lowercased in the
				// default locale, so "A" and "Camera" give "a camera".
				return (item.sortKey + " " + item.label).toLowerCase(Locale.getDefault());
			}
	}
}
