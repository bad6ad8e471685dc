package app.search;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class Dialogs {

	public static  AlertDialog create(Context context, int positive, int title, int message, int negative, DialogInterface.OnClickListener onPositive) {
		// Same as the full overload but with no dismiss listener.
		return create(context, positive, title, message, negative, onPositive, null);
	}
		
	public static  AlertDialog create(Context context, int positive, int title, int message, int negative, DialogInterface.OnClickListener onPositive, DialogInterface.OnDismissListener onDismiss) {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		// A title of -1 skips the k call, and any other value is passed to it.
		if (title != -1)
			dialog.k(title, null);
		AlertDialog ret = dialog.p(positive, onPositive).u(message).g(negative).a();
		// onDismiss may be null, which the shorter overload always passes.
		ret.setOnDismissListener(onDismiss);
		return ret;
	}
}
