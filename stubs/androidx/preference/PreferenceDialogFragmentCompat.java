// Stand-in for androidx.preference.PreferenceDialogFragmentCompat (not served by Maven Central): a
// framework DialogFragment that edits the DialogPreference named by its ARG_KEY argument in the
// hosting PreferenceActivity.
package androidx.preference;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import androidx.appcompat.app.AlertDialog;

public abstract class PreferenceDialogFragmentCompat extends DialogFragment implements DialogInterface.OnClickListener {
	public static final String ARG_KEY = "key";
	private DialogPreference preference;
	private int which = DialogInterface.BUTTON_NEGATIVE;

	@SuppressWarnings("deprecation")
	public DialogPreference getPreference() {
		if (preference == null) {
			preference = (DialogPreference) ((PreferenceActivity) getActivity()).findPreference(getArguments().getString(ARG_KEY));
		}
		return preference;
	}

	// context, which must be there
	public Context requireContext() {
		if (getContext() == null) throw new IllegalStateException("Fragment not attached");
		return getContext();
	}

	// dialog, which must be there
	public Dialog requireDialog() {
		if (getDialog() == null) throw new IllegalStateException("No dialog");
		return getDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		which = DialogInterface.BUTTON_NEGATIVE;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(getPreference().getDialogTitle())
				.setMessage(getPreference().getDialogMessage())
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, this);
		onPrepareDialogBuilder(builder);
		Dialog dialog = builder.create();
		// The framework DialogFragment refuses a dialog that has its own dismiss listener; the
		// fragment's onDismiss, which ends in onDialogClosed, takes its place.
		dialog.setOnDismissListener(null);
		return dialog;
	}

	public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.which = which;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		onDialogClosed(which == DialogInterface.BUTTON_POSITIVE);
	}

	public abstract void onDialogClosed(boolean positiveResult);
}
