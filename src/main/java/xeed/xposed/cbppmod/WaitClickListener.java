/*
 * Turns the wait dialog's progress bar into a WaitAction at 10 per step, so a bar at 25 gives 250,
 * and hands it to the editor's addItem.
 */
package xeed.xposed.cbppmod;

import android.content.DialogInterface;
import android.widget.ProgressBar;

import app.action.WaitAction;

public class WaitClickListener implements DialogInterface.OnClickListener {
    private final NetworkActivity.ActionEditor owner;

    public WaitClickListener(NetworkActivity.ActionEditor owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int time = ((ProgressBar) owner.dialog.findViewById(R.id.v_wait_time)).getProgress() * 10;
        owner.addItem(new WaitAction(time));

    }
}
