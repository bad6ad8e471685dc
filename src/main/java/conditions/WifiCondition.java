/*
 * Reports wifi as one bit of the node's flag set and describes a node by the condition title plus
 * its selected states. queryState asks the inherited ConnectivityManager service for the wifi
 * network.
 */
package conditions;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import xeed.xposed.cbppmod.R;

/**
 * Wifi condition.
 *
 * Arg0: int(bit flags). 1 connected, 2 disconnected, as R.array.cond_wifi_k.
 */
public class WifiCondition extends AbstractSystemCondition<ConnectivityManager> {

    @Override
    public final String getKey() {
        return "wifi";
    }

    @Override
    public final String getServiceName() {
        return Context.CONNECTIVITY_SERVICE;
    }

    @Override
    public String describe(Resources resources, ConditionNode node) {
        StringBuilder sb = new StringBuilder();
        sb.append(resources.getStringArray(R.array.cond_k)[9]).append('\n');
        sb.append(joinSelected(node, resources.getStringArray(R.array.cond_wifi_k))).append('\n');
        return sb.toString();
    }

    @Override
    public final int queryState() {
        NetworkInfo wifi = service.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // When there is no wifi network info at all, the result is 2, the same as disconnected.
        return wifi != null && wifi.isConnected() ? 1 : 2;
    }
}
