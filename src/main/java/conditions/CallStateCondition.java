package conditions;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import xeed.xposed.cbppmod.R;

/**
 * Telephony condition.
 *
 * Arg0: int(bit flags). Corresponding each state of {@link TelephonyManager}.
 */
public class CallStateCondition extends AbstractSystemCondition<TelephonyManager> {

    @Override
    public final String getKey() {
        return "call";
    }

    @Override
    public final String getServiceName() {
        return Context.TELEPHONY_SERVICE;
    }

    @Override
    public String describe(Resources resources, ConditionNode node) {
        StringBuilder sb = new StringBuilder();
        sb.append(resources.getStringArray(R.array.cond_k)[2]).append('\n');
        sb.append(joinSelected(node, resources.getStringArray(R.array.tel_items))).append('\n');
        return sb.toString();
    }

    @Override
    public final int queryState() {
        // One bit per state, as FlagsDialog stores tel_items: idle (0) yields 1, ringing 2, off
        // hook 4.
        return 1 << service.getCallState();
    }
}
