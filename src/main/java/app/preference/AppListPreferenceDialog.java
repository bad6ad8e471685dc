/*
 * Edits a preference that holds a list of package names. The stored string is split into entries,
 * shown with icon, label and remove button, and joined back when OK is pressed. A background task
 * fills in icons and labels, redraws the visible rows as it goes and sorts the list once it is
 * done. The neutral button opens a searchable picker of installed apps, and the chosen app is
 * added unless it is already in the list. The adapter, the task and the picker callback all share
 * the one apps list.
 */
package app.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.prefs.LabeledItem;
import app.prefs.LayoutIds;
import app.prefs.PrefUtils;
import app.prefs.StringIds;
import app.prefs.ViewIds;
import app.search.SearchableListDialog;

import xeed.library.preference.AppListPreference;

public class AppListPreferenceDialog extends CommonPreferenceDialog<String, AppListPreference> {
	/**
	 * Backs the adapter, is shared with the loader task that fills in its entries' icons and
	 * labels, and is changed by remove clicks and by the picker's add callback.
	 */
	private final ArrayList<LabeledItem<String>> apps = new ArrayList<>();
	private ListView listView = null;


	private final class AppAdapter extends BaseAdapter implements View.OnClickListener {
		@Override
		public final long getItemId(int position) {
			return getItem(position).hashCode();
		}

		@Override
		public final LabeledItem<String> getItem(int position) {
			return apps.get(position);
		}

		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public final View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				v = LayoutInflater.from(getContext()).inflate(LayoutIds.mainLayout, parent, false);
			}
			LabeledItem<String> curApp = getItem(position);
			ImageView iconImage = v.findViewById(ViewIds.icon);
			TextView labelText = v.findViewById(ViewIds.label);
			TextView packageNameText = v.findViewById(ViewIds.packageName);
			ImageButton deleteButton = v.findViewById(ViewIds.removeButton);
			iconImage.setImageDrawable(curApp.icon);
			labelText.setText(curApp.sortKey);
			packageNameText.setText(curApp.value);
			deleteButton.setFocusable(false);
			deleteButton.setOnClickListener(this);
			// Rows are recycled, so the tag is reset on every bind; onClick and the progress
			// redraw both read the row's entry from it.
			deleteButton.setTag(curApp);
			return v;
		}

		@Override
		public final void onClick(View v) {
			// ArrayList.remove(Object) matches by LabeledItem's equals, and removes the entry
			// tagged on the pressed row's button.
			apps.remove(v.getTag());
			notifyDataSetChanged();
		}
	}

	private static final class AppLoaderTask extends AsyncTask<Void, Integer, Void> {
		private final PackageManager packageManager;
		private final List<LabeledItem<String>> apps;
		/** The entries as they were at the start; the main thread may remove or add some meanwhile. */
		private final List<LabeledItem<String>> loading;
		@SuppressLint("StaticFieldLeak")
		private final ListView listView;
		/**
		 * Number of entries already loaded at the previous progress update; rows below it are not
		 * redrawn again.
		 */
		private int progress = 0;


		public AppLoaderTask(PackageManager packageManager, List<LabeledItem<String>> apps, ListView listView) {
			this.packageManager = packageManager;
			this.apps = apps;
			this.loading = new ArrayList<>(apps);
			this.listView = listView;
		}

		@Override
		protected final Void doInBackground(Void... params) {
			// Progress is published at most once every 250 ms, then once more after the loop so
			// the last rows are also drawn.
			long lastPublish = SystemClock.uptimeMillis();
			for (int i = 0; i < loading.size(); i++) {
				try {
					LabeledItem<String> entry = loading.get(i);
					ApplicationInfo appInfo = packageManager.getApplicationInfo(entry.value, 0);
					entry.icon = appInfo.loadIcon(packageManager);
					entry.sortKey = appInfo.loadLabel(packageManager).toString();
					long now = SystemClock.uptimeMillis();
					if (now - lastPublish > 250) {
						lastPublish = now;
						publishProgress(i + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			publishProgress(loading.size());
			return null;
		}

		@Override
		protected final void onPostExecute(Void result) {
			// Sorting waits until loading ends, because the order is LabeledItem's natural order.
			Collections.sort(apps);
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		}

		@Override
		protected final void onProgressUpdate(Integer... newProgress) {
			int firstVisible = listView.getFirstVisiblePosition(), lastVisible = listView.getLastVisiblePosition();
			// The upper bound is exclusive. With rows 3 to 8 visible, 6 entries loaded now and 2
			// before, rows 3 to 5 are redrawn, as children 0 to 2.
			lastVisible = Math.min(lastVisible + 1, newProgress[0]);
			for (int i = Math.max(firstVisible, progress); i < lastVisible; i++) {
				View v = listView.getChildAt(i - firstVisible);
				ImageView iconImage = v.findViewById(ViewIds.icon);
				TextView labelText = v.findViewById(ViewIds.label);
				// The row's remove button carries the entry that the row shows.
				LabeledItem<String> shown = (LabeledItem<String>) v.findViewById(ViewIds.removeButton).getTag();
				iconImage.setImageDrawable(shown.icon);
				labelText.setText(shown.sortKey);
			}
			progress = newProgress[0];
		}
	}

	@Override
	public final void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);

		// Cleared first so a reopened dialog drops the previous entries; the super call has just
		// read value from the preference.
		apps.clear();
		apps.addAll(PrefUtils.splitToItems(value));

		listView = new ListView(builder.getContext());
		listView.setAdapter(new AppAdapter());

		// The task fills in the entries of the list the adapter shows.
		new AppLoaderTask(builder.getContext().getPackageManager(), apps, listView).execute();

		builder.setView(listView);
		builder.setPositiveButton(android.R.string.ok, this::onSavePressed);
		// The listener is left null here and set on the button itself in onStart. That replaces
		// the dialog's own handler, so adding an app does not close the dialog.
		builder.setNeutralButton(StringIds.addApp, null);
	}

	@Override
	public void onInflate(Context context, AttributeSet attrs, Bundle savedInstances) {
		super.onInflate(context, attrs, savedInstances);
	}

	@Override
	public void onStart() {
		super.onStart();
		Button neutralButton = ((AlertDialog) requireDialog()).getButton(DialogInterface.BUTTON_NEUTRAL);
		neutralButton.setOnClickListener(this::onAddButtonClick);
	}

	private void onAddButtonClick(View v) {
		SearchableListDialog.show(getContext(), AppListPreferenceDialog::loadApps, this::addApp)
				.show();
	}

	private void addApp(LabeledItem<String> app) {
		// Duplicates, judged by equals, are ignored; a new entry is sorted in at once because it
		// already has its label.
		if (!apps.contains(app)) {
			apps.add(app);
			Collections.sort(apps);
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Called by the picker with a progress listener: it first reports 0 with the total, then 1
	 * with the count done after each app.
	 */
	private static ArrayList<LabeledItem<String>> loadApps(PackageManager packageManager, SearchableListDialog.ProgressListener progressListener) {
		List<ApplicationInfo> remoteApps = packageManager.getInstalledApplications(0);
		ArrayList<LabeledItem<String>> apps = new ArrayList<>(remoteApps.size());
		progressListener.onProgress(0, remoteApps.size());
		for (int i = 0; i < remoteApps.size(); i++) {
			ApplicationInfo info = remoteApps.get(i);
			LabeledItem<String> app = new LabeledItem<>(info.packageName);
			app.icon = info.loadIcon(packageManager);
			app.sortKey = info.loadLabel(packageManager).toString();
			apps.add(app);
			progressListener.onProgress(1, i + 1);
		}
		return apps;
	}

	private void onSavePressed(DialogInterface dialog, int which) {
		// Writes the joined list straight to the preference; value is not used for this list.
		getTypedPreference().setValue(PrefUtils.joinItems(apps));
	}
}
