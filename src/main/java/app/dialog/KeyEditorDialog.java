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
     * Only reached when keyCount is 2 or more, where populateFields hides the key_dn box, so
     * deltaNone is passed as false.
     */
    public static void saveKeyWithConfirm(NetworkActivity activity, int deltaInt, boolean deltaMulti, KeyEntry keys, int keyCount, DialogInterface dialog2, int which2) {
        activity.onKeyPicked(deltaInt, false, deltaMulti, keys, keyCount);
    }

    public static void onKeySave(AlertDialog[] dialog, int keyCount, NetworkActivity activity, KeyEntry keys, DialogInterface dialog1, int which1) {
        // Each seek-bar step is 50, so progress 4 saves 200. populateFields divides by 50, so a
        // stored 130 shows as 2 and saves back as 100.
        final int delta = ((SeekBar)DialogViews.requireView(dialog[0], R.id.key_dl)).getProgress() * 50;
        final boolean deltaMulti = ((CheckBox)DialogViews.requireView(dialog[0], R.id.use_dev)).isChecked();

        // two or more keys need a confirmation first unless PBMain allows them
        if(keyCount>=2 && !PBMain.isDangerAllowed(activity.getSettings())) {
            var cnfDiag = Dialogs.create(activity, R.string.diag_yes, R.string.diag_no, R.string.diag_cnf_t, R.string.diag_cnf_dng, (dialog2, which2) -> saveKeyWithConfirm(activity, delta, deltaMulti, keys, keyCount, dialog2, which2));
            cnfDiag.show();
        }
        else {
            // The key_dn box is read only on this path, where at most one key is edited.
            final boolean deltaNone = ((CheckBox) DialogViews.requireView(dialog[0], R.id.key_dn)).isChecked();
            activity.onKeyPicked(delta, deltaNone, deltaMulti, keys, keyCount);
        }
    }

    public static void onUseDevChanged(AlertDialog[] dialog, CompoundButton buttonView, boolean isChecked) {
        DialogViews.requireView(dialog[0], R.id.dev).setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    public static void onItcToggled(NetworkActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.sendKeyCapture(isChecked);
    }

    public static void populateFields(AlertDialog[] dialog, KeyEntry keys, int keyCount, NetworkActivity activity, DialogInterface dialog1) {
        // Keeps the screen on while the editor is showing.
        dialog[0].getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EditText k = (EditText) DialogViews.requireView(dialog[0], R.id.key);
        k.setText(KeyNames.keyName(keys.keyCode));

        CheckBox l = (CheckBox) DialogViews.requireView(dialog[0], R.id.key_dn);
        // The key_dn option applies to a single key only and is hidden when several keys are
        // edited.
        if(keyCount>1) {
            l.setVisibility(View.GONE);
        } else {
            l.setChecked(keys.down);
        }

        CheckBox chk = (CheckBox) DialogViews.requireView(dialog[0], R.id.use_dev);
        // The listener is attached before setChecked so later toggles show or hide the device
        // field.
        chk.setOnCheckedChangeListener((buttonView, isChecked) -> onUseDevChanged(dialog, buttonView, isChecked));

        {
            var m = DialogViews.requireView(dialog[0], R.id.dev);
            // A null device means the device field is off. Visibility is also set directly because
            // setChecked does not fire the listener when the state is unchanged.
            boolean bUseDev = keys.device != null;
            chk.setChecked(bUseDev);
            m.setVisibility(bUseDev ? View.VISIBLE : View.GONE);
            ((EditText)m).setText(keys.device);
        }
        SeekBar s = (SeekBar) DialogViews.requireView(dialog[0], R.id.key_dl);
        s.setProgress(keys.delay / 50);

        ToggleButton itc = (ToggleButton) DialogViews.requireView(dialog[0], R.id.tgl_itc);
        // Interception always starts off when the editor opens, and dismissing turns it off again.
        itc.setChecked(false);
        itc.setOnCheckedChangeListener((buttonView, isChecked) -> onItcToggled(activity, buttonView, isChecked));
    }

    public static void onKeyEditorDismiss(NetworkActivity activity, DialogInterface dialog1) {
        activity.setDialog(null);
        activity.sendKeyCapture(false);
    }

    public static void showKeyEditor(NetworkActivity activity, KeyEntry keys, int keyCount) {
        // A single-element array lets the listeners reach the dialog, which is only assigned after
        // they are built.
        final AlertDialog[] dialog = new AlertDialog[1];
        var sb = new AlertDialog.Builder(activity);
        sb.setView(R.layout.keyeditor);

        sb.setPositiveButton(R.string.diag_ok, (dialog1, which1) -> onKeySave(dialog, keyCount, activity, keys, dialog1, which1));
        sb.setNegativeButton(R.string.diag_cancel, null);
        dialog[0] = sb.create();
        // The activity keeps this dialog until onKeyEditorDismiss clears it.
        activity.setDialog(dialog[0]);
        // The fields are filled in the show listener because requireView needs the inflated
        // layout.
        dialog[0].setOnShowListener(dialog1 -> populateFields(dialog, keys, keyCount, activity, dialog1));
        dialog[0].setOnDismissListener(dialog1 -> onKeyEditorDismiss(activity, dialog1));
        dialog[0].show();
    }

}
