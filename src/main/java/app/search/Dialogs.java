/*
 * Builds AlertDialogs from string resource ids for the buttons, title and message, with an
 * optional negative button and dismiss listener.
 */
package app.search;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class Dialogs {

	public static  AlertDialog create(Context context, int positive, int negative, int title, int message, DialogInterface.OnClickListener onPositive) {
		// Delegates with no dismiss listener.
		return create(context, positive, negative, title, message, onPositive, null);
	}
		
	public static  AlertDialog create(Context context, int positive, int negative, int title, int message, DialogInterface.OnClickListener onPositive, DialogInterface.OnDismissListener onDismiss) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// A negative of -1 leaves out the negative button.
		if (negative != -1)
			builder.setNegativeButton(negative, null);
		// The positive button runs onPositive; a negative button added above has a null listener,
		// so it only closes the dialog.
		AlertDialog dialog = builder.setPositiveButton(positive, onPositive).setTitle(title).setMessage(message).create();
		dialog.setOnDismissListener(onDismiss);
		return dialog;
	}
}
