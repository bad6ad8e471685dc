/*
 * Chains are read in onCreate as a count plus one name per index. The adapter, given this
 * activity, builds each tab's fragment. Public accessors expose the chains and the current chain,
 * and onChainChanged rewrites every chain and broadcasts Reload. The current chain and tab survive
 * recreation as numbers in the saved state. showTab and refreshTabs call each other, so a tab past
 * the adapter's count ends on tab 0.
 */
package xeed.xposed.cbppmod;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.chain.ui.ChainPagerAdapter;
import app.chain.ui.ResourceUtils;
import base.BaseActivity;
import chain.ChainConfig;
import chain.KeyEntry;
import util.ViewUtils;
import xeed.library.ui.BaseSettings;

/**
 * Launcher activity: a row of tabs (chain list, key test, editor of the current chain) over the
 * tab's fragment. Keeps the chains and saves all of them to the settings on every change.
 */
public class PBMain extends BaseActivity implements View.OnClickListener {

	// Marks the first line (the title) of a chain item's label.
	public static final CharacterStyle titleSpan = new StyleSpan(Typeface.BOLD);

	/**
	 * The list order is the stored order: index i is saved under chainlist.i.
	 */
	private final ArrayList<ChainConfig> chains = new ArrayList<>();
	/**
	 * Saved as its index in chains; a chain not in the list saves as -1 and restores as null.
	 */
	private ChainConfig current;
	private ChainPagerAdapter adapter;
	private SharedPreferences settings;
	private int tab;

	/**
	 * Fills parent with one button per key of the chain, tagged with its entry. An empty list gets
	 * an add button instead, but only when there is a click listener to add with.
	 */
	public static void showKeys(ViewGroup parent, LayoutInflater inflater, ChainConfig chain, View.OnClickListener click, View.OnLongClickListener longClick) {
		ColorStateList tint = ColorStateList.valueOf(Color.parseColor("#01579B"));
		parent.removeAllViews();
		for (KeyEntry entry : chain.keys) {
			Button button = (Button) inflater.inflate(R.layout.chainkey, parent, false);
			String text = entry.label(parent.getResources());
			SpannableString span = new SpannableString(text);
			int titleEnd = text.indexOf('\n');
			// Bolds only the first line. E.g. with titleEnd 5 the span covers [0,5), and a label
			// with no newline is bolded whole.
			span.setSpan(titleSpan, 0, titleEnd < 0 ? text.length() : titleEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			button.setText(span);
			// The tag carries the entry to whichever listener receives the click.
			button.setTag(entry);
			button.setOnClickListener(click);
			button.setOnLongClickListener(longClick);
			ViewUtils.setBackgroundTint(button, tint);
			parent.addView(button);
		}
		if (chain.keys.isEmpty() && click != null) NetworkActivity.addAddButton(parent, R.string.btn_add_key, tint, click);
	}

	public static boolean isDangerAllowed(SharedPreferences settings) {
		// Off unless allowDanger has been set.
		return settings.getBoolean("allowDanger", false);
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		// ChainPagerAdapter's tab titles read their strings through ResourceUtils.
		ResourceUtils.init(this);
		// Here setTheme runs after super.onCreate, but still before setContentView inflates the
		// layout.
		setTheme(BaseSettings.getThemeId());
		setContentView(R.layout.main);
		settings = getSettings();
		int count = settings.getInt("chainlist.count", 0);
		for (int i = 0; i < count; i++)
			chains.add(new ChainConfig(settings, settings.getString("chainlist." + i, "")));
		adapter = new ChainPagerAdapter(this);
		// A fresh start opens the chain list; the else branch only restores fields and rebuilds
		// the tab row.
		if (state == null) showTab(0);
		else {
			// The system restores the shown fragment itself.
			int index = state.getInt("current", -1);
			// An index from a longer saved list is ignored. E.g. index 3 with two chains loaded
			// gives null.
			current = index >= 0 && index < chains.size() ? chains.get(index) : null;
			tab = state.getInt("tab");
			refreshTabs();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// indexOf gives -1 when current is null or no longer listed, which onCreate reads back as
		// no chain.
		outState.putInt("current", chains.indexOf(current));
		outState.putInt("tab", tab);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.settings) return super.onOptionsItemSelected(item);
		startActivity(new Intent(this, PBSettings.class));
		return true;
	}

	// a tab button
	@Override
	public void onClick(View v) {
		showTab((Integer) v.getTag());
	}

	public void showTab(int position) {
		tab = position;
		refreshTabs();
		getFragmentManager().beginTransaction().replace(R.id.pager, adapter.createFragment(position)).commit();
	}

	// Rebuilds the tab row; a tab that no longer exists falls back to the chain list.
	private void refreshTabs() {
		// E.g. tab 2 with only two tabs: showTab(0) sets tab 0 and calls back here to build the
		// row, so this call returns.
		if (tab >= adapter.getItemCount()) {
			showTab(0);
			return;
		}
		ViewGroup row = findViewById(R.id.tabs);
		row.removeAllViews();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			Button button = new Button(this, null, android.R.attr.buttonBarButtonStyle);
			button.setText(adapter.tabTitle(i));
			button.setTypeface(null, i == tab ? Typeface.BOLD : Typeface.NORMAL);
			button.setTag(i);
			button.setOnClickListener(this);
			// Zero width with weight 1 splits the row evenly among the tabs.
			row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public ChainConfig getCurrentChain() {
		return current;
	}

	// Makes the chain current and opens the editor on it; null only clears it.
	public void setCurrentChain(ChainConfig chain) {
		current = chain;
		// Tab 2 is the chain editor; with null, the shown tab stays as it is.
		if (chain != null) showTab(2);
	}

	public List<ChainConfig> getChains() {
		return chains;
	}

	/**
	 * Saves all chains and tells the module to reload them. A structural change (name, added or
	 * removed chain, current chain) also refreshes the tabs.
	 */
	@SuppressLint("ApplySharedPref")
	public void onChainChanged(boolean structural) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("chainlist.count", chains.size());
		for (int i = 0; i < chains.size(); i++) {
			// Only indexes below the new count are written. Entries left from a longer earlier
			// list stay in the file but are not read, since the count bounds the loop in onCreate.
			editor.putString("chainlist." + i, chains.get(i).name);
			chains.get(i).save(editor);
		}
		// commit, so the file is written before the module reloads it.
		editor.commit();
		sendBroadcast(new Intent("xeed.xposed.cbppmod.Reload"));
		if (structural) refreshTabs();
	}

	// Switches the module's forwarding of key presses to the app on or off.
	public void setIntercepting(boolean on) {
		Intent intent = new Intent("xeed.xposed.cbppmod.Send");
		// The extra has the same name as the action; true turns forwarding on.
		intent.putExtra("xeed.xposed.cbppmod.Send", on);
		sendBroadcast(intent);
	}
}
