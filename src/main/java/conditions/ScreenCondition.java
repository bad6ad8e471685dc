/*
 * Reports the screen state as one bit: 1 when the default display is off, 2 when it is on but the
 * keyguard restricts input, and 4 otherwise. The display check comes first, so a screen that is
 * locked and off reports 1.
 */
package conditions;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.view.Display;

import xeed.xposed.cbppmod.R;

/**
 * Screen state condition.
 *
 * <p>Arg0: int(bit flags).</p>
 */
public class ScreenCondition extends AbstractSystemCondition<KeyguardManager> {
    public DisplayManager displayManager = null;

    @Override
    public final String getKey() {
        return "screen";
    }

    @Override
    public final void init(ConditionContext context) {
        // The base init puts the KeyguardManager in service; the DisplayManager is held in its own
        // field because the base class holds only one service.
        super.init(context);
        displayManager = (DisplayManager) context.getContext().getSystemService(Context.DISPLAY_SERVICE);
    }

    @Override
    public final String getServiceName() {
        return Context.KEYGUARD_SERVICE;
    }

    @Override
    public String describe(Resources resources, ConditionNode node) {
        StringBuilder sb = new StringBuilder();
        sb.append(resources.getStringArray(R.array.cond_k)[8]).append('\n');
        sb.append(joinSelected(node, resources.getStringArray(R.array.md_items))).append('\n');
        return sb.toString();
    }

    @Override
    public final int queryState() {
        if (displayManager.getDisplay(Display.DEFAULT_DISPLAY).getState() == Display.STATE_OFF)
            return 1;
        if (service.inKeyguardRestrictedInputMode())
            return 2;
        else
            return 4;
    }
}
