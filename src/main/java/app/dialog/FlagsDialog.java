/*
 * Edits the four lowest bits of a condition node's integer 0 as four checkboxes. showFlagsDialog
 * unpacks bit i into flags[i], and the multi-choice listener keeps that array current. OK packs
 * the array back and adds the condition; Cancel leaves the node unchanged.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import xeed.xposed.cbppmod.NetworkActivity;
import xeed.xposed.cbppmod.R;

import conditions.ConditionNode;

/**
 * Logic for showing a dialog for selecting multiple check boxes (flags).
 */
public class FlagsDialog {
    public static void onFlagsConfirmed(boolean[] flags, ConditionNode cond, NetworkActivity activity, DialogInterface dialog, int which) {
        int flagsInt = 0;
        // Packs from flags[3] down to flags[0], so flags[0] becomes the lowest bit. For example,
        // {true,false,true,false} gives binary 0101, which is 5. Bits above the fourth are not
        // carried over.
        for(int i = 3; i >= 0; --i) {
            flagsInt=(flagsInt << 1)|(flags[i]?1:0);
        }
        cond.setInt(0, flagsInt);
        activity.addCondition(cond);
    }

    public static void onFlagChanged(boolean[] flags, DialogInterface dialog, int which, boolean isChecked) {
        flags[which] = isChecked;
    }

    public static void showFlagsDialog(final NetworkActivity activity, final ConditionNode cond, final int arrayId, final String title) {
        var sb = new AlertDialog.Builder(activity);

        sb.setTitle(title);

        int flagsInt = cond.getInt(0);
        final boolean[] flags = new boolean[4];
        for(int i = 0; i < flags.length; ++i) {
            flags[i] = (flagsInt & 1) == 1;
            flagsInt >>= 1;
        }

        sb.setPositiveButton(R.string.diag_ok, (dialog, which) -> onFlagsConfirmed(flags, cond, activity, dialog, which));
        sb.setNegativeButton(R.string.diag_cancel, null);
        // The same array seeds the initial checks and receives every toggle, so on confirm it
        // holds the final state.
        sb.setMultiChoiceItems(arrayId, flags, (dialog, which, isChecked) -> onFlagChanged(flags, dialog, which, isChecked));
        sb.create().show();
    }

}
