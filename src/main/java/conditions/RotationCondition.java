/*
 * Matches the default display's rotation against a node's flags, mapping 0, 90, 180 and 270
 * degrees to bits 1, 2, 4 and 8. joinSelected pairs these bits with cond_rotation_k labels 0 to 3.
 * The WindowManager is fetched by the base class's init.
 */
package conditions;

import android.content.Context;
import android.content.res.Resources;
import android.view.Surface;
import android.view.WindowManager;

import xeed.xposed.cbppmod.R;

public class RotationCondition extends AbstractSystemCondition<WindowManager> {
    @Override
    public final String getKey() {
        return "rotation";
    }

    @Override
    public String describe(Resources resources, ConditionNode node) {
        StringBuilder sb = new StringBuilder();
        sb.append(resources.getStringArray(R.array.cond_k)[7]).append('\n');
        sb.append(joinSelected(node, resources.getStringArray(R.array.cond_rotation_k))).append('\n');
        return sb.toString();
    }

    @Override
    public final int queryState() {
        switch (service.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                return 1;
            case Surface.ROTATION_90:
                return 2;
            case Surface.ROTATION_180:
                return 4;
            case Surface.ROTATION_270:
                return 8;
        }
        // Any rotation outside the four constants is treated as 0 degrees.
        return 1;
    }

    @Override
    public final String getServiceName() {
        return Context.WINDOW_SERVICE;
    }
}
