package app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import xeed.xposed.cbppmod.NetworkActivity;
import xeed.xposed.cbppmod.R;

import conditions.ConditionNode;

/**
 * Logic for showing a dialog for selecting a gate function for a condition node.
 */
public class ConditionGateDialog {
    public static void onGateConfirmed(ConditionNode cond, int[] op, NetworkActivity activity, DialogInterface dialog, int which) {
        // The condition changes only on OK; cancelling leaves the stored value as it was.
        cond.setInt(0, op[0]);
        activity.addCondition(cond);
    }

    public static void onGateItemClick(int[] op, CheckBox negate, AdapterView<?> parent, View view, int position, long id) {
        // Bit 0 is the negate flag and the gate takes bit position+1. Position 0 gives 2, 1 gives
        // 4 and 2 gives 8, so negated position 1 gives 5.
        op[0] = 1<<(position+1);
        if(negate.isChecked()) {
            ++op[0];
        }
    }

    public static void onNegateChanged(int[] op, ListView gates, CompoundButton buttonView, boolean isChecked) {
        // With no row checked yet the value keeps its gate bits and only the negate flag changes.
        int position = gates.getCheckedItemPosition();
        op[0] = position < 0 ? op[0] & ~1 : 1<<(position+1);
        if(isChecked) {
            ++op[0];
        }
    }

    public static void showGateDialog(final NetworkActivity activity, final ConditionNode cond, final String title) {
        var             sb = new AlertDialog.Builder(activity);

        sb.setTitle(title);

        // A single-element array lets the listener lambdas update the value they capture.
        final int[] op = new int[] {cond.getInt(0)};

        int initialGateIndex = 2;
        // The lowest set gate bit decides the checked row, and a value with no gate bit gives -1.
        if((op[0] & 2) != 0)      initialGateIndex = 0;
        else if((op[0] & 4) != 0) initialGateIndex = 1;
        else if((op[0] & 8) != 0) initialGateIndex = 2;
        else                     initialGateIndex = -1;

        sb.setPositiveButton(R.string.diag_ok, (dialog, which) -> onGateConfirmed(cond, op, activity, dialog, which));
        sb.setNegativeButton(R.string.diag_cancel, null);
        sb.setView(R.layout.dialog_cond_gate);
        var gateDialog = sb.create();
        // The views are looked up only after show(), because the layout set through setView(...) is
        // inflated when the dialog is shown.
        gateDialog.show();

        ListView gates = gateDialog.findViewById(android.R.id.list);
        CheckBox negate = gateDialog.findViewById(R.id.v_gate_negate);

        gates.setAdapter(ArrayAdapter.createFromResource(activity, R.array.cond_gate_k, android.R.layout.simple_list_item_single_choice));
        gates.setItemChecked(initialGateIndex, true);
        gates.setOnItemClickListener((parent, view, position, id) -> onGateItemClick(op, negate, parent, view, position, id));

        // The checkbox is set before its listener is attached, so restoring the state does not
        // rewrite op.
        negate.setChecked((op[0] & 1) != 0);
        negate.setOnCheckedChangeListener((buttonView, isChecked) -> onNegateChanged(op, gates, buttonView, isChecked));
    }
}
