/*
 * Lets the user pick an installed application and writes its package name into a condition node.
 * loadApps turns each installed application into a LabeledItem that holds the package name, icon
 * and label. SearchableListDialog runs it to fill the list, and onAppPicked stores the choice as
 * string 0 of the node before the node is passed to addCondition.
 */
package app.dialog;

import android.content.pm.PackageManager;

import java.util.ArrayList;

import app.prefs.LabeledItem;
import app.search.SearchableListDialog;

import xeed.xposed.cbppmod.NetworkActivity;

import conditions.ConditionNode;

/**
 * Logic for selecting an Android package.
 */
public class AppPicker {
    public static ArrayList<LabeledItem<String>> loadApps(PackageManager pm, SearchableListDialog.ProgressListener progress) {
        var apps = pm.getInstalledApplications(0);
        // The list is sized up front to the number of applications, since each one yields exactly
        // one item.
        var result = new ArrayList<LabeledItem<String>>(apps.size());
        progress.onProgress(0, apps.size());
        for(int i = 0; i < apps.size(); ++i) {
            var info = apps.get(i);
            var app = new LabeledItem<>(info.packageName);
            app.icon = info.loadIcon(pm);
            app.sortKey = info.loadLabel(pm).toString();
            result.add(app);
            progress.onProgress(1, i+1);
        }
        return result;
    }

    public static void onAppPicked(ConditionNode cond, NetworkActivity activity, LabeledItem<String> item) {
        cond.setString(0, item.value);
        activity.addCondition(cond);
    }

    public static void showAppPicker(final NetworkActivity activity, final ConditionNode cond, CharSequence title) {
        // The title is set after the dialog is built but before it is shown.
        var dialog = SearchableListDialog.show(activity, (pm, progress) -> loadApps(pm, progress), item -> onAppPicked(cond, activity, item));
        dialog.setTitle(title);
        dialog.show();
    }
}
