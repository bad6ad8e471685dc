/*
 * Lists the activities that answer a probe intent and acts on the one the user picks.
 * showActivityPicker builds the probe: CREATE_SHORTCUT when action is 2, otherwise MAIN, with the
 * LAUNCHER category added only when action is 0. It hands SearchableListDialog one callback that
 * loads rows through queryActivities and another that handles the choice through onActivityPicked.
 * Both callbacks share the same probe Intent and change it: the query sets and then clears its
 * package, and the pick sets its component.
 */
package app.dialog;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import app.prefs.LabeledItem;
import app.search.SearchableListDialog;

import app.action.IntentAction;

import xeed.xposed.cbppmod.NetworkActivity;

/**
 * Logic for selecting an Android activity.
 */
public class ActivityPicker {
    /**
     * Queries one installed package at a time by pinning the probe to it, then sorts the results
     * and wraps each in a LabeledItem. Progress is reported in two passes, each opening with (0,
     * total) and then sending (1, done) after every step.
     */
    public static ArrayList<LabeledItem<ResolveInfo>> queryActivities(final Intent probe, final PackageManager pm, final SearchableListDialog.ProgressListener progress) {
        final ArrayList<LabeledItem<ResolveInfo>> result = new ArrayList<>();
        final List<PackageInfo> apps = pm.getInstalledPackages(0);
        progress.onProgress(0, apps.size());
        final ArrayList<ResolveInfo> acts = new ArrayList<>();
        for(int i = 0; i < apps.size(); ++i) {
            probe.setPackage(apps.get(i).packageName);
            acts.addAll(pm.queryIntentActivities(probe, 0));
            progress.onProgress(1, i+1);
        }
        // Clears the package left over from the last loop pass, so the probe that the pick handler
        // reuses is no longer tied to that package.
        probe.setPackage(null);
        progress.onProgress(0, acts.size());
        // Sorts by display name before the items are built, so the rows come out in label order.
        acts.sort(new ResolveInfo.DisplayNameComparator(pm));
        for(int i = 0; i < acts.size(); ++i) {
            var act = acts.get(i);
            var item = new LabeledItem<>(act);
            item.sortKey = act.loadLabel(pm).toString();
            item.icon = act.loadIcon(pm);
            // The shown label is the activity class name, while sortKey holds the readable label
            // that is also stored as the action name on a pick.
            item.label = act.activityInfo.name;
            result.add(item);
            progress.onProgress(1, i+1);
        }
        return result;
    }


    public static void onActivityPicked(final int action, final Intent probe, final NetworkActivity activity, final NetworkActivity.ActionItemEditor editor, final LabeledItem<ResolveInfo> item) {
        // For action 2 the resolved probe is launched through launchPicker. For any other action
        // it is stored as an IntentAction built from its URI string.
        if(action == 2) {
            probe.setComponent(new ComponentName(item.value.activityInfo.packageName, item.value.activityInfo.name));
            activity.launchPicker(probe);
        } else {
            probe.setComponent(new ComponentName(item.value.activityInfo.packageName, item.value.activityInfo.name));
            editor.addItem(new IntentAction(probe.toUri(0), item.sortKey));
        }
    }

    public static void showActivityPicker(NetworkActivity activity, NetworkActivity.ActionItemEditor editor, int action) {
        // Open activity picker
        Intent probe = new Intent(action == 2 ? "android.intent.action.CREATE_SHORTCUT" : Intent.ACTION_MAIN);
        if(action == 0) {
            probe.addCategory(Intent.CATEGORY_LAUNCHER);
        }

        SearchableListDialog.show(activity, (pm, progress) -> queryActivities(probe, pm, progress), item -> onActivityPicked(action, probe, activity, editor, item)).show();
    }
}
