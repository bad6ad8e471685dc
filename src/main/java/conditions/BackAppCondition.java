/*
 * True when any package named in a node's strings owns one of up to 16 running tasks. refresh
 * snapshots each task's base-activity package into recentPackages, and evaluate scans the node's
 * strings against that snapshot. So init must run before refresh, and refresh before evaluate.
 */
package conditions;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import xeed.xposed.cbppmod.R;

/**
 * Apps of the running tasks. Args: String app package names.
 *
 */
public class BackAppCondition implements Condition {
    public ActivityManager activityManager = null;
    public final ArrayList<String> recentPackages = new ArrayList<>(16);

    @Override
    public String getKey() {
        return "backapp";
    }

    @Override
    public void init(ConditionContext conditionContext) {
        Context context = conditionContext.getContext();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public void refresh() {
        // The list is cleared first so packages from an earlier refresh don't linger. It can still
        // hold duplicates when several tasks share a package.
        recentPackages.clear();
        List<ActivityManager.RunningTaskInfo> tasks =
                activityManager.getRunningTasks(16);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            // requireNonNull throws NullPointerException for a task with no base activity, which
            // aborts the rest of the refresh.
            recentPackages.add(Objects.requireNonNull(task.baseActivity).getPackageName());
        }
    }

    @Override
    public String describe(Resources resources, ConditionNode node) {
        StringBuilder sb = new StringBuilder();
        sb.append(resources.getStringArray(R.array.cond_k)[0]).append('\n');
        // Only the first package is shown, though evaluate checks every string. If strArgs is
        // empty, getString(0) grows it to one null entry.
        sb.append(node.getString(0)).append('\n');
        return sb.toString();
    }

    @Override
    public boolean evaluate(ConditionNode node) {
        // Returns at the first match; a node with no strings gives false.
        for (int i = node.getStringCount() - 1; i >= 0; i--) {
            if (recentPackages.contains(node.getString(i)))
                return true;
        }
        return false;
    }
}
