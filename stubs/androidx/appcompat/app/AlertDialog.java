// Stand-in for androidx.appcompat.app.AlertDialog, which Maven Central does not serve: the framework
// AlertDialog, with its Builder. Item lists are a ListView set as the dialog's view.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AlertDialog extends android.app.AlertDialog {

	protected AlertDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private static final int[] BUTTONS = {BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL};

		private final Context context;
		private CharSequence title, message;
		private final CharSequence[] buttonTexts = new CharSequence[3];
		private final DialogInterface.OnClickListener[] buttonClicks = new DialogInterface.OnClickListener[3];
		private int layoutId;
		private View view;
		private ListAdapter items;
		private int choiceMode, checkedItem = -1;
		private boolean[] checkedItems;
		private DialogInterface.OnClickListener itemClick;
		private DialogInterface.OnMultiChoiceClickListener multiClick;
		private DialogInterface.OnDismissListener dismiss;

		public Builder(Context context) {
			this.context = context;
		}

		public Context getContext() {
			return context;
		}

		public Builder setTitle(int titleId) {
			return setTitle(context.getText(titleId));
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(int messageId) {
			return setMessage(context.getText(messageId));
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		// positive, negative and neutral buttons; a null text removes the button
		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener l) {
			return setPositiveButton(context.getText(textId), l);
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener l) {
			return button(0, text, l);
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener l) {
			return button(1, context.getText(textId), l);
		}

		public Builder setNeutralButton(int textId, DialogInterface.OnClickListener l) {
			return button(2, context.getText(textId), l);
		}

		private Builder button(int i, CharSequence text, DialogInterface.OnClickListener l) {
			buttonTexts[i] = text;
			buttonClicks[i] = l;
			return this;
		}

		// plain items: a tap reports the position and dismisses
		public Builder setItems(int arrayId, DialogInterface.OnClickListener l) {
			return list(fromArray(arrayId, android.R.layout.simple_list_item_1), ListView.CHOICE_MODE_NONE, -1, l);
		}

		public Builder setSingleChoiceItems(int arrayId, int checked, DialogInterface.OnClickListener l) {
			return list(fromArray(arrayId, android.R.layout.simple_list_item_single_choice), ListView.CHOICE_MODE_SINGLE, checked, l);
		}

		public Builder setSingleChoiceItems(CharSequence[] entries, int checked, DialogInterface.OnClickListener l) {
			return list(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, entries), ListView.CHOICE_MODE_SINGLE, checked, l);
		}

		public Builder setSingleChoiceItems(ListAdapter adapter, int checked, DialogInterface.OnClickListener l) {
			return list(adapter, ListView.CHOICE_MODE_SINGLE, checked, l);
		}

		public Builder setMultiChoiceItems(int arrayId, boolean[] checked, DialogInterface.OnMultiChoiceClickListener l) {
			list(fromArray(arrayId, android.R.layout.simple_list_item_multiple_choice), ListView.CHOICE_MODE_MULTIPLE, -1, null);
			checkedItems = checked;
			multiClick = l;
			return this;
		}

		private ListAdapter fromArray(int arrayId, int rowLayout) {
			return ArrayAdapter.createFromResource(context, arrayId, rowLayout);
		}

		private Builder list(ListAdapter adapter, int mode, int checked, DialogInterface.OnClickListener l) {
			items = adapter;
			choiceMode = mode;
			checkedItem = checked;
			itemClick = l;
			return this;
		}

		// content view, by layout (inflated when the dialog is created) or as a view
		public Builder setView(int layoutId) {
			this.layoutId = layoutId;
			return this;
		}

		public Builder setView(View view) {
			this.view = view;
			return this;
		}

		public Builder setOnDismissListener(DialogInterface.OnDismissListener l) {
			dismiss = l;
			return this;
		}

		public AlertDialog create() {
			final AlertDialog dialog = new AlertDialog(context);
			dialog.setTitle(title);
			if (message != null) dialog.setMessage(message);
			for (int i = 0; i < 3; i++)
				if (buttonTexts[i] != null) dialog.setButton(BUTTONS[i], buttonTexts[i], buttonClicks[i]);
			View content = view;
			if (layoutId != 0) content = LayoutInflater.from(dialog.getContext()).inflate(layoutId, null);
			if (items != null) content = listView(dialog);
			if (content != null) dialog.setView(content);
			if (dismiss != null) dialog.setOnDismissListener(dismiss);
			return dialog;
		}

		private ListView listView(final AlertDialog dialog) {
			final ListView list = new ListView(dialog.getContext());
			list.setAdapter(items);
			list.setChoiceMode(choiceMode);
			if (checkedItem >= 0) list.setItemChecked(checkedItem, true);
			for (int i = 0; checkedItems != null && i < checkedItems.length && i < items.getCount(); i++)
				list.setItemChecked(i, checkedItems[i]);
			list.setOnItemClickListener((parent, v, position, id) -> {
				if (multiClick != null) multiClick.onClick(dialog, position, list.isItemChecked(position));
				else {
					if (itemClick != null) itemClick.onClick(dialog, position);
					if (choiceMode == ListView.CHOICE_MODE_NONE) dialog.dismiss();
				}
			});
			return list;
		}
	}
}
