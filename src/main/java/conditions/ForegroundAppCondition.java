/*
 * True when a node's first string equals the base-activity package of the top running task.
 * refresh reads that package from getRunningTasks(1) and caches it, and evaluate compares against
 * the cache. Until a refresh succeeds the cache is null and no node matches.
 */
package conditions;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;

import java.util.List;
import java.util.Objects;

import xeed.xposed.cbppmod.R;

/**
 * The foreground app. Args[0]: String app package name.
 *
 */
public class ForegroundAppCondition implements Condition {
    public ActivityManager activityManager = null;
    public String foregroundPackage = null;

    @Override
    public String getKey() {
        return "frontapp";
    }

    @Override
    public void init(ConditionContext conditionContext) {
        Context context = conditionContext.getContext();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public void refresh() {
        List<ActivityManager.RunningTaskInfo> tasks =
                activityManager.getRunningTasks(1);
        // tasks.get(0) throws IndexOutOfBoundsException when no task is returned, and
        // requireNonNull throws when the task has no base activity. Either way the previous
        // package stays cached.
        foregroundPackage = Objects.requireNonNull(tasks.get(0).baseActivity).getPackageName();
    }

    @Override
    public String describe(Resources resources, ConditionNode node) {
        StringBuilder sb = new StringBuilder();
        sb.append(resources.getStringArray(R.array.cond_k)[1]).append('\n');
        sb.append(node.getString(0)).append('\n');
        return sb.toString();
    }

    @Override
    public boolean evaluate(ConditionNode node) {
        return foregroundPackage != null
                && foregroundPackage.contentEquals(node.getString(0));
    }
}
