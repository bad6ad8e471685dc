/*
 * Hosts the editor for one chain of conditions, keys and actions. loadChain builds a ChainConfig
 * from intent extras or saved state, and the three refresh methods redraw each section as tinted
 * buttons whose tags hold the model objects. Taps and long taps go to the inner ItemEditor
 * subclasses. These share the activity's selectedIndex to decide where new items go, open dialogs
 * for each type, and call addAction, addCondition or onKeyPicked to write back and set changed.
 * KeyReceiver fills keyCode and device from broadcasts, and finish returns the serialized chain
 * only when changed is set.
 */
package xeed.xposed.cbppmod;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;

import app.action.Action;
import app.action.ActionRegistry;
import app.action.CodedAction;
import app.action.IntentAction;
import app.action.KeyAction;
import app.action.NotifyAction;
import app.action.WaitAction;
import app.chain.ui.LabelProvider;
import app.chain.ui.ResourceUtils;
import app.prefs.MemorySharedPreferences;

import conditions.CompositeCondition;
import conditions.ConditionNode;
import conditions.ConditionRegistry;

import base.BaseActivity;

import contract.StartForResult;

import app.dialog.ActivityPicker;
import app.dialog.AppPicker;
import app.dialog.ConditionGateDialog;
import app.dialog.FlagsDialog;
import app.dialog.KeyEditorDialog;
import app.dialog.SortedIdAdapter;

import app.search.FilterableAdapter;

import util.ViewUtils;

import chain.ChainConfig;
import chain.KeyNames;
import chain.KeyEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import xeed.library.ui.BaseSettings;

public class NetworkActivity extends BaseActivity {

	/**
	 * CONDITION_KEYS and CONDITION_FLAG_LABELS are parallel: position n of each, and of R.array.cond_k,
	 * describes the same condition type, so all three must be reordered together. The null
	 * entries sit at positions that createCondition sends to pickers instead of FlagsDialog.
	 */
	public static final ArrayList<String> CONDITION_KEYS = new ArrayList<>();
	/**
	 * Position n matches R.array.action_k and the case numbers in showActionEditor.
	 * onActionTypeChosen maps a list choice to a registry key this way, and ActionEditor.onEdit
	 * maps a key back with indexOf.
	 */
	public static final ArrayList<String> ACTION_KEYS;
	public static final ArrayList<Integer> CONDITION_FLAG_LABELS;

	static {
		CONDITION_KEYS.add("backapp");
		CONDITION_KEYS.add("frontapp");
		CONDITION_KEYS.add("call");
		CONDITION_KEYS.add("0gate");
		CONDITION_KEYS.add("input");
		CONDITION_KEYS.add("output");
		CONDITION_KEYS.add("playback");
		CONDITION_KEYS.add("rotation");
		CONDITION_KEYS.add("screen");
		CONDITION_KEYS.add("wifi");
		CONDITION_FLAG_LABELS = new ArrayList<>();
		CONDITION_FLAG_LABELS.add(null);
		CONDITION_FLAG_LABELS.add(null);
		CONDITION_FLAG_LABELS.add(R.array.tel_items);
		CONDITION_FLAG_LABELS.add(null);
		CONDITION_FLAG_LABELS.add(R.array.cond_input_k);
		CONDITION_FLAG_LABELS.add(R.array.au_items);
		CONDITION_FLAG_LABELS.add(R.array.pl_items);
		CONDITION_FLAG_LABELS.add(R.array.cond_rotation_k);
		CONDITION_FLAG_LABELS.add(R.array.md_items);
		CONDITION_FLAG_LABELS.add(R.array.cond_wifi_k);

		ACTION_KEYS = new ArrayList<>();
		ACTION_KEYS.add("wait");
		ACTION_KEYS.add("media");
		ACTION_KEYS.add("key");
		ACTION_KEYS.add("coded");
		ACTION_KEYS.add("intent");
		ACTION_KEYS.add("notify");
	}

	/**
	 * Registered in onCreate with the package-prefixed Key action and unregistered in onDestroy.
	 */
	public BroadcastReceiver keyReceiver;
	public ChainConfig chain;
	/**
	 * Key editor dialog that KeyReceiver writes captured key names and device ids into. While it
	 * is null, a captured key only updates keyCode and device.
	 */
	public Dialog dialog;
	public LayoutInflater inflater;
	public ActivityResultLauncher<Intent> launcher;

	/**
	 * selectedIndex is where addAt inserts in the list being edited, and -1 means append.
	 * ItemEditor sets it from the tapped item's position and bumps it by one for an insert after.
	 * keyCode holds the last captured or edited key code, and it is -1 when a broadcast carried
	 * none.
	 */
	public int selectedIndex = -1, keyCode;
	public String device;
	/**
	 * Set by markChanged after any edit. finish returns a result only while it is true, and
	 * onSaveInstanceState stores its negation as issaved so a restore keeps it.
	 */
	public boolean changed;

	@SuppressLint("SetTextI18n")
	public static void addAddButton(ViewGroup parent, int stringId, ColorStateList tint, View.OnClickListener listener) {
		Button add = (Button) LayoutInflater.from(parent.getContext()).inflate(R.layout.chainkey, parent, false);
		add.setId(R.id.add_new);
		add.setText("\n" + ResourceUtils.getStringRes(stringId) + "\n");
		add.setOnClickListener(listener);
		add.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_add, 0, 0, 0);
		ViewUtils.setBackgroundTint(add, tint);
		add.getBackground().setAlpha(127);
		parent.addView(add);
	}

	/**
	 * Receives results from pickers started through launcher. On RESULT_OK the returned shortcut
	 * intent becomes a URI string and is added as an IntentAction through actionEditor, which
	 * replaces the action being edited. Any other result code leaves the chain untouched. Missing
	 * data or a missing shortcut intent makes requireNonNull throw.
	 */
	private void onShortcutResult(ActivityResult result) {
		if (result.getResultCode() != RESULT_OK) return;

		Intent data = Objects.requireNonNull(result.getData());
		String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
		Intent intent = Objects.requireNonNull(data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT));
		String uri = intent.toUri(0);
		IntentAction action = new IntentAction(uri, name);
		actionEditor.addItem(action);
	}

	// iterates the list from its last element to its first
	public static <T> Iterator<T> reverseIterator(final ArrayList<T> l) {
		return new Iterator<T>() {

			// Starts one past the end, and next pre-decrements. A three-element list yields
			// indexes 2, 1 and 0, and hasNext turns false once i reaches 0.
			int i = l.size();

			@Override
			public boolean hasNext() {
				return i > 0;
			}

			@Override
			public T next() {
				return l.get(--i);
			}
		};
	}

	/**
	 * Turns the view a quarter turn and swaps its layout size: the old width becomes the height,
	 * and the new width comes from the caller, here the neighbouring button's measured width.
	 * Layout params must already be set, which holds for views inflated against a parent.
	 */
	public static void rotateView(View v, int width) {
		v.setRotation(90);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = lp.width;
		lp.width = width;
		v.setLayoutParams(lp);
	}

	public void launchPicker(Intent intent) {
		launcher.launch(intent);
	}

	// inserts at the selected position, or appends when nothing is selected
	public final <T> void addAt(List<T> list, T element) {
		// Elements already present by equals are skipped, so re-adding an item leaves the list
		// unchanged. When selectedIndex equals the list size, the element lands at the end.
		if (list.contains(element)) return;
		if (selectedIndex == -1) list.add(element);
		else list.add(selectedIndex, element);
	}

	/**
	 * On first start, the chain name and its flat key-value map come from the launching intent.
	 * After recreation they come from the bundle written by onSaveInstanceState. The map is loaded
	 * into in-memory preferences for ChainConfig to read, then all three sections are redrawn, so
	 * the content view must be set before this runs.
	 */
	public final void loadChain(Bundle state) {
		String name;
		HashMap<String, Object> config;
		if (state == null) {
			name = getIntent().getStringExtra("xeed.xposed.cbppmod.extra.CHAIN_NAME");
			config = (HashMap<String, Object>) getIntent().getSerializableExtra("xeed.xposed.cbppmod.extra.CHAIN_DATA");
		} else {
			// issaved holds the negation of changed, so edits not yet returned are still flagged
			// after recreation.
			changed = !state.getBoolean("issaved");
			name = state.getString("xeed.xposed.cbppmod.extra.CHAIN_NAME");
			config = (HashMap<String, Object>) state.getSerializable("xeed.xposed.cbppmod.extra.CHAIN_DATA");
		}

		MemorySharedPreferences prefs = new MemorySharedPreferences();
		prefs.putAllValues(config);
		chain = new ChainConfig(prefs, name);
		setTitle(getTitle() + " - " + name);
		refreshConditions();
		refreshKeys();
		refreshActions();
	}

	@SuppressLint("RtlHardcoded")
	public final void addConditionViews(LinearLayout parent, Iterator<ConditionNode> iterator, ColorStateList tint, ItemEditor<ConditionNode> listener) {
		while (iterator.hasNext()) {
			ConditionNode condition = iterator.next();

			Button buttonView = (Button) inflater.inflate(R.layout.chainkey, parent, false);
			// Measured with WRAP_CONTENT specs (-2) so its width and height can size the arrows
			// before layout runs.
			buttonView.measure(-2, -2);

			String text = condition.label(getResources());
			SpannableString span = new SpannableString(text);
			// The title span covers the label up to its first newline, so only the first line is
			// styled as the title.
			span.setSpan(PBMain.titleSpan, 0, text.indexOf('\n'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			buttonView.setText(span);

			// The tag carries the model object back to ItemEditor's handlers, which find its
			// position through getList.
			buttonView.setTag(condition);
			buttonView.setOnClickListener(listener);
			buttonView.setOnLongClickListener(listener);
			ViewUtils.setBackgroundTint(buttonView, tint);

			if ("0gate".equals(condition.getKey())) {
				CompositeCondition gate = (CompositeCondition) condition;
				ArrayList<ConditionNode> subConditions = gate.getConditions();
				// Clearing bit 0 makes two values that differ only in that bit pick the same
				// layout: 5 and 4 both give 4.
				int gateType = condition.getInt(0) & 0xFFFFFFFE;
				LinearLayout gateView = new LinearLayout(parent.getContext());
				gateView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				gateView.addView(buttonView);
				View arrow = inflater.inflate(R.layout.arrow, parent, false);
				// gateView holds the arrow and then the button. Children added below also go in at
				// index 0, so the gate shows its children in order, then an arrow, then its own
				// button.
				gateView.addView(arrow, 0);
				// The whole gate group takes index 0 of the parent, like a single button would.
				parent.addView(gateView, 0);
				// gate type 4 lays its children out horizontally, any other type vertically
				Iterator<ConditionNode> subIterator;
				ColorStateList subTint;
				if (gateType == 4) {
					gateView.setOrientation(LinearLayout.HORIZONTAL);
					gateView.setGravity(Gravity.BOTTOM);
					arrow.getLayoutParams().height = buttonView.getMeasuredHeight();
					subIterator = reverseIterator(subConditions);
					subTint = ColorStateList.valueOf(Color.parseColor("#123456"));

				} else {
					gateView.setOrientation(LinearLayout.VERTICAL);
					gateView.setGravity(Gravity.RIGHT);
					rotateView(arrow, buttonView.getMeasuredWidth());
					subIterator = reverseIterator(subConditions);
					subTint = ColorStateList.valueOf(Color.parseColor("#654321"));
				}
				addConditionViews(gateView, subIterator, subTint, listener);
			} else parent.addView(buttonView, 0);
			// The next item will be inserted at index 0, ahead of this one, so this arrow ends up
			// between them. A vertical parent gets a rotated arrow as wide as the button, and a
			// horizontal parent gets an arrow as tall as it.
			if (iterator.hasNext()) {
				View arrow = inflater.inflate(R.layout.arrow, parent, false);
				if (parent.getOrientation() == LinearLayout.VERTICAL)
					rotateView(arrow, buttonView.getMeasuredWidth());
				else arrow.getLayoutParams().height = buttonView.getMeasuredHeight();
				parent.addView(arrow, 0);
			}
		}
	}

	@Override
	@SuppressLint("ApplySharedPref")
	public void finish() {
		if (changed) {
			Intent i = new Intent();
			i.putExtra("xeed.xposed.cbppmod.extra.CHAIN_NAME", chain.name);
			MemorySharedPreferences prefs = new MemorySharedPreferences();
			SharedPreferences.Editor editor = prefs.edit();
			chain.save(editor);
			editor.commit();
			i.putExtra("xeed.xposed.cbppmod.extra.CHAIN_DATA", prefs.getAll());
			setResult(RESULT_OK, i);
			changed = false;
		}
		super.finish();
	}

	public ChainConfig getChain() {
		return chain;
	}

	public int getKeyCode() {
		return keyCode;
	}

	public void markChanged() {
		changed = true;
	}

	@Override
	public final void onCreate(Bundle state) {
		// Order matters: ResourceUtils and the inflater are set, and the content view is in place,
		// before loadChain draws the sections with findViewById.
		super.onCreate(state);
		ResourceUtils.init(this);
		inflater = LayoutInflater.from(this);
		setTheme(BaseSettings.getThemeId());
		setContentView(R.layout.network);
		loadChain(state);
		String prefix = getPackageName() + '.';
		// The receiver reads its extras under the same package prefix as the action it listens
		// for.
		registerReceiver(keyReceiver = new KeyReceiver(prefix), new IntentFilter(prefix + "Key"), null, null);
		// Created here so launchPicker can start pickers whose results go to onShortcutResult.
		launcher = registerForResult(new StartForResult(), this::onShortcutResult);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.network, menu);
		return true;
	}

	@Override
	public final void onDestroy() {
		// Broadcasts a capture-off request before unregistering. An unregister failure is
		// swallowed so super.onDestroy still runs.
		sendKeyCapture(false);
		try {
			unregisterReceiver(keyReceiver);
		} catch (Exception e) { // ignored
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The info item shows a tips dialog, and the home item acts as back. Returning false for
		// any other item leaves it to the default handling.
		if (item.getItemId() == R.id.info) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.title_network);
			builder.setMessage(R.string.tips_network);
			builder.setPositiveButton(R.string.diag_ok, null);
			builder.create().show();
		} else if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else return false;
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Mirrors finish: the chain is stored as its name plus a flat map so loadChain can rebuild
		// it, and issaved records whether edits were pending.
		outState.putBoolean("issaved", !changed);
		outState.putString("xeed.xposed.cbppmod.extra.CHAIN_NAME", chain.name);
		MemorySharedPreferences prefs = new MemorySharedPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		chain.save(editor);
		editor.apply();
		outState.putSerializable("xeed.xposed.cbppmod.extra.CHAIN_DATA", prefs.getAll());
	}

	/**
	 * Rebuilds the condition row from scratch. An empty chain shows only the add placeholder,
	 * which routes to conditionEditor with nothing selected.
	 */
	public void refreshConditions() {
		LinearLayout conds = findViewById(R.id.conds);
		ColorStateList tint = ColorStateList.valueOf(Color.parseColor("#E65100"));
		conds.removeAllViews();
		if (chain.conditions.isEmpty()) addAddButton(conds, R.string.btn_add_cond, tint, conditionEditor);
		else addConditionViews(conds, reverseIterator(chain.conditions), tint, conditionEditor);
	}

	/**
	 * Unlike conditions, actions are appended in list order, with an arrow between each pair and
	 * none after the last.
	 */
	public void refreshActions() {
		ViewGroup actions = findViewById(R.id.acts);

		ColorStateList tint = ColorStateList.valueOf(Color.parseColor("#33691E"));
		actions.removeAllViews();
		if (chain.actions.isEmpty()) addAddButton(actions, R.string.btn_add_act, tint, actionEditor);
		else {
			Iterator<Action> iterator = chain.actions.iterator();
			while (iterator.hasNext()) {
				Action action = iterator.next();
				Button actionView = (Button) inflater.inflate(R.layout.chainkey, actions, false);
				String text = action.label(getResources());
				SpannableString span = new SpannableString(text);
				span.setSpan(PBMain.titleSpan, 0, text.indexOf('\n'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				actionView.setText(span);
				actionView.setTag(action);
				actionView.setOnClickListener(actionEditor);
				actionView.setOnLongClickListener(actionEditor);
				ViewUtils.setBackgroundTint(actionView, tint);
				actions.addView(actionView);
				if (iterator.hasNext()) actions.addView(inflater.inflate(R.layout.arrow, actions, false));
			}
		}
	}

	public void refreshKeys() {
		ViewGroup keys = findViewById(R.id.keys);
		// Taps on key buttons go to keyEditor. Long taps go to keysLongClick when the chain has a
		// style, and otherwise to keyEditor's own context menu.
		PBMain.showKeys(keys, inflater, chain, keyEditor, chain.hasStyle() ? keysLongClick : keyEditor);
	}

	/**
	 * ACTION_CAPTURE serves both as the broadcast action and as the name of the boolean extra.
	 */
	public final void sendKeyCapture(boolean status) {
		Intent capture = new Intent(KeyReceiver.ACTION_CAPTURE);
		capture.putExtra(KeyReceiver.ACTION_CAPTURE, status);
		sendBroadcast(capture);
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Inserts at selectedIndex or appends, redraws, and marks the chain changed. A duplicate is
	 * skipped by addAt, but the redraw and changed flag still happen.
	 */
	public void addAction(Action action) {
		addAt(chain.actions, action);
		refreshActions();
		markChanged();
	}

	public void addCondition(ConditionNode condition) {
		// Uses the condition's own sibling list, so a condition created inside a gate goes into
		// that gate's list rather than the top level.
		addAt(condition.getSiblings(), condition);
		refreshConditions();
		markChanged();
	}

	/**
	 * An index of 2 or more addresses a style slot through index - 2, so the style editor opened
	 * with index 2 writes slot 0. Lower indexes fill the given KeyEntry from the captured keyCode
	 * and insert it through addAt. The device name is kept only when useDevName is set.
	 */
	public void onKeyPicked(int delay, boolean down, boolean useDevName, KeyEntry key, int index) {
		String device = useDevName ? this.device : null;
		if (index >= 2) chain.setKey(index - 2, keyCode, device, delay);
		else {
			key.keyCode = this.keyCode;
			key.down = down;
			key.delay = delay;
			key.device = device;
			addAt(chain.keys, key);
		}
		refreshKeys();
		markChanged();
	}

	// ================== Keys data handling ==================
	public final View.OnLongClickListener keysLongClick = new View.OnLongClickListener() {

		private void onMenuChoice(DialogInterface dialog, int which) {
			// Every choice resets the style key with -1 values, and choice 1 also empties the key
			// list.
			chain.setKey(-1, -1, null, -1);
			if (which == 1) chain.keys.clear();
			refreshKeys();
			markChanged();
		}

		@Override
		public boolean onLongClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(NetworkActivity.this);
			builder.setItems(R.array.network_ctx_ez_k, this::onMenuChoice);
			builder.create().show();

			return true;
		}
	};

	/**
	 * Each editor is an inner instance tied to this activity, sharing its selectedIndex, keyCode
	 * and device.
	 */
	public final ActionItemEditor actionEditor = new ActionEditor(this);

	public final ItemEditor<ConditionNode> conditionEditor = new CondEditor(this);

	public final ItemEditor<KeyEntry> keyEditor = new KeyEditor(this);

	public class KeyReceiver extends BroadcastReceiver {

		private final String prefix;
		public static final String ACTION_CAPTURE = "xeed.xposed.cbppmod.Send";

		KeyReceiver(String prefix) {
			this.prefix = prefix;
		}

		@Override
		@SuppressLint("SetTextI18n")
		public final void onReceive(Context c, Intent intent) {
			// A broadcast without the Key extra sets keyCode to -1 and leaves the dialog alone,
			// but it still overwrites device.
			keyCode = intent.getIntExtra(prefix + "Key", -1);
			device = intent.getStringExtra(prefix + "Device");
			if (keyCode != -1) {
				// The device field shows the numeric id that KeyNames derives from the device
				// string.
				if (dialog != null) {
					((EditText) dialog.findViewById(R.id.key)).setText(KeyNames.keyName(keyCode));
					((EditText) dialog.findViewById(R.id.dev)).setText(Integer.toString(KeyNames.getDeviceId(device)));
				}
			}
		}
	}

	/**
	 * Adds addItem so that pickers and onShortcutResult can hand a finished action back to the
	 * editor.
	 */
	public abstract class ActionItemEditor extends ItemEditor<Action> {
		public abstract void addItem(Action action);
	}

	public class ActionEditor extends ActionItemEditor {

		/**
		 * Listeners are created once and reused for every dialog. The wait and notify listeners
		 * read their inputs from the dialog field below.
		 */
		private final DialogInterface.OnClickListener waitClick = new WaitClickListener(this);
		private final DialogInterface.OnClickListener mediaClick = new MediaClickListener(this);
		private final AdapterView.OnItemClickListener searchClick = new SearchClickListener(this);
		private final DialogInterface.OnClickListener codedClick = this::onCodedChosen;
		private final DialogInterface.OnClickListener otherClick = this::onOtherChosen;
		private final DialogInterface.OnClickListener notifyClick = new NotifyClickListener(this);
		private final NetworkActivity activity;
		/**
		 * The last dialog built by showActionEditor, assigned before its contents are filled.
		 */
		public AlertDialog dialog;

		public ActionEditor(NetworkActivity activity) {
			this.activity = activity;
		}

		private void onCodedChosen(DialogInterface dialog, int which) {
			// which indexes action_coded_v, the value array that runs parallel to the
			// action_coded_k list shown in showActionEditor. The action gets an empty argument
			// array.
			String action = activity.getResources().getStringArray(R.array.action_coded_v)[which];
			addItem(new CodedAction(action, new String[0]));
		}

		private void onItnEntered(EditText editText, DialogInterface dialog, int which) {
			// The label is entry 3 of action_other_k, the same entry that opens this text editor
			// in onOtherChosen.
			addItem(new IntentAction(editText.getText().toString(),
				activity.getResources().getStringArray(R.array.action_other_k)[3]));
		}

		private void onOtherChosen(DialogInterface dialog, int which) {
			IntentAction intent = (IntentAction) item;
			// Choices below 3 go to the activity picker, which receives which. Choice 3 or above
			// opens a text field prefilled with the current intent's URI.
			if (which < 3) ActivityPicker.showActivityPicker(activity, activity.actionEditor, which);
			else {
				AlertDialog.Builder acNewTextDialog = new AlertDialog.Builder(activity);
				EditText editText = (EditText) View.inflate(activity, R.layout.itneditor, null);
				editText.setText(intent.getUri());
				acNewTextDialog.setView(editText);
				acNewTextDialog.setTitle(R.string.diag_edt_itn);
				acNewTextDialog.setNegativeButton(R.string.diag_cancel, null);
				acNewTextDialog.setPositiveButton(R.string.diag_ok, (_dialog, _which) -> onItnEntered(editText, _dialog, _which));
				acNewTextDialog.create().show();
			}
		}

		private void onActionTypeChosen(DialogInterface dialog, int which) {
			// item becomes what ActionRegistry.find returns for the chosen key before the editor
			// opens, so the second switch in showActionEditor can cast it to that type.
			item = ActionRegistry.find(ACTION_KEYS.get(which));
			showActionEditor(which);
		}

		@Override
		public void onAdd() {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.diag_acts);
			builder.setItems(R.array.action_k, this::onActionTypeChosen);
			builder.create().show();
		}

		@Override
		public void onEdit() {
			// Maps the action's key back to its position in ACTION_KEYS, which is also its case
			// number in showActionEditor.
			showActionEditor(ACTION_KEYS.indexOf(item.getKey()));
		}

		@Override
		public void refresh() {
			activity.refreshActions();
		}

		@Override
		public void addItem(Action action) {
			// Removing the edited action first makes an edit a replacement. Editing the action at
			// index 2 removes it, and addAt puts the new one back at index 2 because selectedIndex
			// is still 2. When item is not in the list, as on a fresh add, remove changes nothing.
			chain.actions.remove(item);
			activity.addAction(action);
		}

		/**
		 * Works in two passes. The first switch picks the layout and listeners per type. The
		 * second runs after show, once the views exist, and fills them from item. An index outside
		 * action_k makes the title lookup throw.
		 */
		public final void showActionEditor(int which) {
			String title = activity.getResources().getStringArray(R.array.action_k)[which];
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(title);

			switch (which) {
				case 0: {
					builder.setView(R.layout.dialog_action_wait);
					builder.setNegativeButton(R.string.diag_cancel, null);
					builder.setPositiveButton(R.string.diag_ok, waitClick);
					break;
				}
				case 1: {
					builder.setItems(R.array.action_media_k, mediaClick);
					break;
				}
				case 2: {
					builder.setView(R.layout.srchdialog);
					break;
				}
				case 3: {
					builder.setItems(R.array.action_coded_k, codedClick);
					break;
				}
				case 4: {
					builder.setItems(R.array.action_other_k, otherClick);
					break;
				}
				case 5: {
					builder.setView(R.layout.dialog_action_notify);
					builder.setNegativeButton(R.string.diag_cancel, null);
					builder.setPositiveButton(R.string.diag_ok, notifyClick);
					break;
				}
			}

			// Stored before the second switch so listeners that read owner.dialog see this
			// instance.
			AlertDialog alert = dialog = builder.create();
			alert.show();
			switch (which) {
				// The bar shows the stored time divided by 10: a wait time of 250 shows as 25, and
				// WaitClickListener multiplies by 10 on the way back.
				case 0: {
					((ProgressBar) alert.findViewById(R.id.v_wait_time)).setProgress(((WaitAction) item).getWaitTime() / 10);
					break;
				}
				case 2: {
					// For a key action, the progress view is hidden, the shared sorted adapter is
					// attached, and the list scrolls to the current key code's position. Clicks on
					// the list go to searchClick.
					alert.findViewById(android.R.id.progress).setVisibility(View.GONE);
					ListView list = alert.findViewById(android.R.id.list);
					FilterableAdapter adapter = SortedIdAdapter.INSTANCE;
					list.setAdapter(adapter);
					list.setSelection(adapter.filteredItems.indexOf(((KeyAction) item).getKeyCode()));
					list.setOnItemClickListener(searchClick);
					list.setVisibility(View.VISIBLE);
					adapter.bindSearchView(alert.findViewById(R.id.search));
					break;
				}
				case 5: {
					// Fills the notify dialog from the current action, with the vibrate time
					// divided by 10 to match the factor NotifyClickListener applies.
					NotifyAction notify = (NotifyAction) item;
					((ProgressBar) alert.findViewById(R.id.v_notify_vibtime)).setProgress(notify.getVibrateTime() / 10);
					((CheckBox) alert.findViewById(R.id.v_notify_showtoast)).setChecked(notify.isShowToast());
					((CheckBox) alert.findViewById(R.id.v_notify_playsound)).setChecked(notify.isPlayTone());
					((CheckBox) alert.findViewById(R.id.v_notify_pulselight)).setChecked(notify.isPulseLight());
					break;
				}
			}
		}

		@Override
		public List<Action> getList(Action element) {
			// All actions live in one top-level list, whatever element is passed.
			return chain.actions;
		}
	}

	public class CondEditor extends ItemEditor<ConditionNode> {

		private final NetworkActivity activity;

		public CondEditor(NetworkActivity activity) {
			this.activity = activity;
		}

		private void onTypeChosen(DialogInterface dialog, int which) {
			// A gate picked for an insert before, so selectedIndex still equals its position,
			// receives the new condition as an appended child, and selectedIndex resets to -1.
			// With the gate at 1, an insert before goes inside it, while an insert after makes
			// selectedIndex 2 and adds a sibling. Otherwise the condition goes into item's list,
			// or the top-level list when item is null.
			if (item != null && "0gate".equals(item.getKey()) && getList(item).indexOf(item) == selectedIndex) {
				item = ConditionRegistry.create(((CompositeCondition) item).getConditions(), CONDITION_KEYS.get(which));
				selectedIndex = -1;
			} else
				item = ConditionRegistry.create(item == null ? chain.conditions : getList(item), CONDITION_KEYS.get(which));
			createCondition(which);
		}

		@Override
		public void onAdd() {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.diag_conds);
			builder.setItems(R.array.cond_k, this::onTypeChosen);
			builder.create().show();
		}

		@Override
		public void onEdit() {
			// Reopens the editor that matches the condition's type key.
			createCondition(CONDITION_KEYS.indexOf(item.getKey()));
		}

		@Override
		public void refresh() {
			activity.refreshConditions();
		}

		public final void createCondition(int which) {
			String title = activity.getResources().getStringArray(R.array.cond_k)[which];

			// which indexes cond_k, CONDITION_KEYS and CONDITION_FLAG_LABELS alike. 0 and 1 pick an app,
			// 3 edits a gate, and the rest edit flags from the matching label array.
			switch (which) {
				case 0:
				case 1: {
					AppPicker.showAppPicker(activity, item, title);
					break;
				}
				case 3: {
					ConditionGateDialog.showGateDialog(activity, item, title);
					break;
				}
				default: {
					FlagsDialog.showFlagsDialog(activity, item,
						CONDITION_FLAG_LABELS.get(which), title);
					break;
				}
			}
		}

		@Override
		public List<ConditionNode> getList(ConditionNode element) {
			// Positions are local to the gate or top-level list that holds the condition.
			return element.getSiblings();
		}
	}

	public class KeyEditor extends ItemEditor<KeyEntry> {

		private final NetworkActivity activity;

		public KeyEditor(NetworkActivity activity) {
			this.activity = activity;
		}

		private void onAdvancedChosen(DialogInterface dialog, int which) {
			// Starts a fresh KeyEntry at index 0, so onKeyPicked inserts it into the key list.
			editKey(new KeyEntry(0, null, true, 0), 0);
		}

		private void onBasicChosen(DialogInterface dialog, int which) {
			// Sets style slot 0 to zero values, redraws, and then runs onEdit, which shows the
			// style chooser when the chain reports a style.
			chain.setKey(0, 0, null, 0);
			refresh();
			onEdit();
		}

		private void onStyleChosen(DialogInterface dialog, int which) {
			// The style editor opens at index which + 2, so onKeyPicked writes style slot which.
			// The entry edited is the key list's last element.
			editKey(chain.keys.getLast(), which + 2);
			dialog.dismiss();
		}

		@Override
		public void onAdd() {
			// An empty key list first asks for advanced or basic style. Otherwise, style key
			// values are reset to -1 before a new entry is edited.
			if (chain.keys.isEmpty()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(NetworkActivity.this);
				builder.setTitle(R.string.diag_select_style);
				builder.setPositiveButton(R.string.btn_advanced, this::onAdvancedChosen);
				builder.setNeutralButton(R.string.btn_basic, this::onBasicChosen);
				builder.create().show();
			} else {
				if (chain.hasStyle()) chain.setKey(-1, -1, null, -1);
				editKey(new KeyEntry(0, null, true, 0), 0);
			}
		}

		@Override
		public void onEdit() {
			// A styled chain shows a single-choice list preselected at its current type. Plain
			// keys copy the tapped entry's key code into keyCode and open that entry at index 0.
			if (chain.hasStyle()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(NetworkActivity.this);
				builder.setSingleChoiceItems(R.array.ez_types, activity.getChain().getType(), this::onStyleChosen);
				builder.setNegativeButton(R.string.diag_cancel, null);
				builder.create().show();
			} else {
				keyCode = item.keyCode;
				editKey(item, 0);
			}
		}

		@Override
		public void refresh() {
			activity.refreshKeys();
		}

		public final void editKey(KeyEntry entry, int index) {
			// Seeds keyCode and device from the entry, so onKeyPicked writes back its current
			// values unless a captured key replaces them.
			keyCode = entry.keyCode;
			device = entry.device;
			KeyEditorDialog.showKeyEditor(activity, entry, index);
		}

		@Override
		public List<KeyEntry> getList(KeyEntry element) {
			return chain.keys;
		}
	}

	/**
	 * Base for the three editors. Each instance handles taps and long taps on its section's
	 * buttons, plus choices from the network_ctx_k menu, with item and selectedIndex recording
	 * what the choice applies to.
	 */
	public abstract class ItemEditor<T extends LabelProvider> implements View.OnClickListener, View.OnLongClickListener, DialogInterface.OnClickListener, AdapterView.OnItemClickListener {

		/**
		 * Model object of the last tapped button, or null after the add placeholder. Subclasses
		 * read it when building dialogs.
		 */
		public T item;

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			// Choice 1 bumps selectedIndex and falls through to add, so the new item goes after
			// the selected one. Choice 0 inserts before it, and choice 2 removes it. With item at
			// index 3, choice 1 inserts at 4.
			switch (which) {
				case 1: {
					selectedIndex++;
				}
				case 0: {
					onAdd();
					break;
				}
				case 2: {
					getList(item).remove(selectedIndex);
					refresh();
					markChanged();
					break;
				}
			}
		}

		@Override
		public final boolean onLongClick(View v) {
			item = (T) v.getTag();
			// indexOf finds the first equal element, so with equal duplicates the earliest
			// position is used.
			selectedIndex = getList(item).indexOf(item);
			AlertDialog.Builder builder = new AlertDialog.Builder(NetworkActivity.this);
			builder.setItems(R.array.network_ctx_k, this);
			builder.create().show();
			return true;
		}

		@Override
		public final void onClick(View v) {
			if (v.getId() == R.id.add_new) {
				// The placeholder button always appends to the end of the shown list; item is
				// cleared so a deleted gate it still holds does not take the new condition.
				item = null;
				selectedIndex = -1;
				onAdd();
			} else {
				item = (T) v.getTag();
				selectedIndex = getList(item).indexOf(item);
				onEdit();
			}
		}

		@Override
		public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
			// Same mapping as the dialog handler above, for choices delivered through a list view.
			switch (pos) {
				case 1: {
					selectedIndex++;
				}
				case 0: {
					onAdd();
					break;
				}
				case 2: {
					getList(item).remove(selectedIndex);
					refresh();
					markChanged();
					break;
				}
			}
		}


		public abstract void onAdd();

		public abstract void onEdit();

		/**
		 * Returns the list that holds element, which is the list that selectedIndex indexes.
		 */
		public abstract List<T> getList(T element);

		public abstract void refresh();
	}
}
