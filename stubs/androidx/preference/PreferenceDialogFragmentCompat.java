// Stand-in for androidx.preference.PreferenceDialogFragmentCompat (not served by Maven Central): a
// framework DialogFragment that edits the DialogPreference named by its ARG_KEY argument in the
// hosting PreferenceActivity; the obfuscated lifecycle names chain to the framework's callbacks.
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

	// context
	public Context v() {
		return getContext();
	}

	// context, which must be there
	public Context u1() {
		if (getContext() == null) throw new IllegalStateException("Fragment not attached");
		return getContext();
	}

	// dialog, which must be there
	public Dialog b2() {
		if (getDialog() == null) throw new IllegalStateException("No dialog");
		return getDialog();
	}

	// dialog or null
	public Dialog V1() {
		return getDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		t0(savedInstanceState);
	}

	public void t0(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		Q0();
	}

	// onStart: the dialog is shown once this returns
	public void Q0() {
		super.onStart();
	}

	@Override
	public void onPause() {
		J0();
	}

	public void J0() {
		super.onPause();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		which = DialogInterface.BUTTON_NEGATIVE;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.v(getPreference().z())
				.g(getPreference().getDialogMessage())
				.p(android.R.string.ok, this)
				.k(android.R.string.cancel, this);
		onPrepareDialogBuilder(builder);
		Dialog dialog = builder.a();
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
