/*
 * Reports whether the input method window is visible by reading fields and calling methods
 * reflectively on the root object from the ConditionContext. queryState returns bit 1 when the
 * window is visible and bit 2 otherwise, and the node's first int selects which of these match.
 */
package conditions;

import android.content.res.Resources;
import android.os.Build;

import de.robv.android.xposed.XposedHelpers;

import xeed.xposed.cbppmod.R;

/**
 * Input method window visibility condition.
 */
public class InputMethodCondition extends AbstractSystemCondition<ConditionContext> {
    public static final int SDK_LEVEL = Build.VERSION.SDK_INT;

    @Override
    public final String getKey() {
        return "input";
    }

    @Override
    public void init(ConditionContext context) {
        // The context itself serves as the service. Its root is read on every query, so the root
        // must be set before refresh runs.
        service = context;
    }

    @Override
    public String getServiceName() {
        return null;
    }

    @Override
    public String describe(Resources resources, ConditionNode node) {
        StringBuilder sb = new StringBuilder();
        sb.append(resources.getStringArray(R.array.cond_k)[4]).append('\n');
        sb.append(joinSelected(node, resources.getStringArray(R.array.cond_input_k))).append('\n');
        return sb.toString();
    }

    @Override
    public final int queryState() {
        final int level = SDK_LEVEL;
        Object windowManager = service.getRoot();
        Object inputWindow;
        // Above Android 9 (API 28), the window comes from getCurrentInputMethodWindow on the
        // "mRoot" container and is checked with "isVisible". On 9 and below, it comes from the
        // "mInputMethodWindow" field and is checked with "isVisibleLw".
        if (level > Build.VERSION_CODES.P) { // 9.0
            Object rootContainer = XposedHelpers.getObjectField(windowManager, "mRoot");
            inputWindow = XposedHelpers.callMethod(rootContainer, "getCurrentInputMethodWindow");
        }else {
            inputWindow = XposedHelpers.getObjectField(windowManager, "mInputMethodWindow");
        }
        // A null window counts as hidden (bit 2). XposedHelpers throws if the named field or
        // method doesn't exist.
        boolean visible = inputWindow != null && (boolean) XposedHelpers.callMethod(inputWindow, level > Build.VERSION_CODES.P
                ? "isVisible" : "isVisibleLw");
        if (visible)
            return 1;
        else
            return 2;
    }
}
