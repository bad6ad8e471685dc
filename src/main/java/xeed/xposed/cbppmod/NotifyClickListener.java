/*
 * Reads the notify dialog's three checkboxes and its vibrate bar, scaled by 10, into a new
 * NotifyAction and passes it to the editor's addItem, which replaces the action being edited.
 * owner.dialog must be the notify dialog that showActionEditor showed.
 */
package xeed.xposed.cbppmod;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import app.action.NotifyAction;

public class NotifyClickListener implements DialogInterface.OnClickListener {
    private final NetworkActivity.ActionEditor owner;

    public NotifyClickListener(NetworkActivity.ActionEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean showToast = ((CheckBox) owner.dialog.findViewById(R.id.v_notify_showtoast)).isChecked();
        boolean playSound = ((CheckBox) owner.dialog.findViewById(R.id.v_notify_playsound)).isChecked();
        boolean pulseLight = ((CheckBox) owner.dialog.findViewById(R.id.v_notify_pulselight)).isChecked();
        // A bar at 30 gives a vibrate time of 300, undoing the division by 10 used when the dialog
        // is filled.
        int vibe = ((ProgressBar) owner.dialog.findViewById(R.id.v_notify_vibtime)).getProgress() * 10;
        owner.addItem(new NotifyAction(vibe, showToast, playSound, pulseLight));
    }
}
