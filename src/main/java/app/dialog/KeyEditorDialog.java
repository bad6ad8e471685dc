/*
 * Shows an editor for a KeyEntry at a given index and passes the result to
 * NetworkActivity.onKeyPicked. showKeyEditor creates the dialog and registers it with the
 * activity. populateFields fills the views when the dialog is shown, because they exist only from
 * then on. onKeySave reads the delay, device and down settings. For index 2 and above it first
 * asks for confirmation, unless PBMain allows such keys. Dismissing the dialog clears the
 * activity's dialog reference and turns key capture off.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import compat.DialogViews;

import chain.KeyEntry;
import chain.KeyNames;

import app.search.Dialogs;

import xeed.xposed.cbppmod.NetworkActivity;
import xeed.xposed.cbppmod.PBMain;
import xeed.xposed.cbppmod.R;

/**
 * Logic for showing a dialog for editing a key assignment.
 */
public class KeyEditorDialog {
    /**
     * Only reached when index is 2 or more, where populateFields hides the key_dn box, so
     * down is passed as false.
     */
    public static void saveKeyWithConfirm(NetworkActivity activity, int delay, boolean useDevice, KeyEntry entry, int index, DialogInterface dialog, int which) {
        activity.onKeyPicked(delay, false, useDevice, entry, index);
    }

    /**
     * The one-element array lets the callbacks, built before create(), reach the dialog once it
     * exists.
     */
    public static void onKeySave(AlertDialog[] dialog, int index, NetworkActivity activity, KeyEntry entry, DialogInterface dialog1, int which1) {
        // Each seek bar step is 50. Opening with delay 175 sets progress 3 (175/50), so saving
        // stores 150.
        final int delay = ((SeekBar)DialogViews.requireView(dialog[0], R.id.key_dl)).getProgress() * 50;
        final boolean useDevice = ((CheckBox)DialogViews.requireView(dialog[0], R.id.use_dev)).isChecked();

        // a key style (index 2 and up) needs a confirmation first unless PBMain allows it
        if(index>=2 && !PBMain.isDangerAllowed(activity.getSettings())) {
            // Delay and the device flag are read now, while the editor's views are still there.
            // The save is moved to the callback given to the confirmation dialog.
            Dialogs.create(activity, R.string.diag_yes, R.string.diag_no, R.string.diag_cnf_t, R.string.diag_cnf_dng, (dialog2, which2) -> saveKeyWithConfirm(activity, delay, useDevice, entry, index, dialog2, which2)).show();
        }
        else {
            final boolean down = ((CheckBox) DialogViews.requireView(dialog[0], R.id.key_dn)).isChecked();
            activity.onKeyPicked(delay, down, useDevice, entry, index);
        }
    }

    public static void onUseDevChanged(AlertDialog[] dialog, CompoundButton buttonView, boolean isChecked) {
        DialogViews.requireView(dialog[0], R.id.dev).setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    public static void onItcToggled(NetworkActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.sendKeyCapture(isChecked);
    }

    public static void populateFields(AlertDialog[] dialog, KeyEntry entry, int index, NetworkActivity activity, DialogInterface dialog1) {
        // Keeps the screen awake while the editor is open.
        dialog[0].getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EditText keyField = (EditText) DialogViews.requireView(dialog[0], R.id.key);
        keyField.setText(KeyNames.keyName(entry.keyCode));

        CheckBox downBox = (CheckBox) DialogViews.requireView(dialog[0], R.id.key_dn);
        // The down box is hidden for index 2 and above, where a save does not take it from the
        // box.
        if(index>1) {
            downBox.setVisibility(View.GONE);
        } else {
            downBox.setChecked(entry.down);
        }

        CheckBox chk = (CheckBox) DialogViews.requireView(dialog[0], R.id.use_dev);
        // The listener is attached before setChecked, so a restored check also toggles the device
        // field.
        chk.setOnCheckedChangeListener((buttonView, isChecked) -> onUseDevChanged(dialog, buttonView, isChecked));

        {
            var deviceField = DialogViews.requireView(dialog[0], R.id.dev);
            boolean useDevice = entry.device != null;
            chk.setChecked(useDevice);
            // Visibility is set directly as well, because setChecked(false) on a box that is
            // already unchecked fires no listener.
            deviceField.setVisibility(useDevice ? View.VISIBLE : View.GONE);
            ((EditText)deviceField).setText(entry.device);
        }
        SeekBar delayBar = (SeekBar) DialogViews.requireView(dialog[0], R.id.key_dl);
        delayBar.setProgress(entry.delay / 50);

        ToggleButton itc = (ToggleButton) DialogViews.requireView(dialog[0], R.id.tgl_itc);
        // Unchecking before the listener is attached means each opening starts with capture off
        // and sends no capture call.
        itc.setChecked(false);
        itc.setOnCheckedChangeListener((buttonView, isChecked) -> onItcToggled(activity, buttonView, isChecked));
    }

    public static void onKeyEditorDismiss(NetworkActivity activity, DialogInterface dialog1) {
        activity.setDialog(null);
        activity.sendKeyCapture(false);
    }

    public static void showKeyEditor(NetworkActivity activity, KeyEntry entry, int index) {
        final AlertDialog[] dialog = new AlertDialog[1];
        var sb = new AlertDialog.Builder(activity);
        sb.setView(R.layout.keyeditor);

        sb.setPositiveButton(R.string.diag_ok, (dialog1, which1) -> onKeySave(dialog, index, activity, entry, dialog1, which1));
        sb.setNegativeButton(R.string.diag_cancel, null);
        dialog[0] = sb.create();
        // The activity holds this dialog until onKeyEditorDismiss clears it.
        activity.setDialog(dialog[0]);
        dialog[0].setOnShowListener(dialog1 -> populateFields(dialog, entry, index, activity, dialog1));
        dialog[0].setOnDismissListener(dialog1 -> onKeyEditorDismiss(activity, dialog1));
        dialog[0].show();
    }

}
