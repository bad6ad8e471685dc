/*
 * Reports the audio output route as one bit for matching against a node's flag mask. Bluetooth
 * A2DP gives 4, speakerphone 1, wired headset 2, checked in that order.
 */
package conditions;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;

import xeed.xposed.cbppmod.R;

/**
 * Audio condition.
 *
 * <p>[0]: int(bit flags, '|').</p>
 */
public final class AudioOutputCondition extends AbstractSystemCondition<AudioManager> {

    @Override
    public final String getKey() {
        return "output";
    }

    @Override
    public final String getServiceName() {
        return Context.AUDIO_SERVICE;
    }

    @Override
    public String describe(Resources resources, ConditionNode node) {
        StringBuilder sb = new StringBuilder();
        // Entry 5 of cond_k is the title line; the au_items labels for the selected bits follow
        // it.
        sb.append(resources.getStringArray(R.array.cond_k)[5]).append('\n');
        sb.append(joinSelected(node, resources.getStringArray(R.array.au_items))).append('\n');
        return sb.toString();
    }

    @Override
    public final int queryState() {
        // The order of the checks sets the priority: with both A2DP and a wired headset on, the
        // result is 4. When no route is detected, the result falls back to 1, the same bit as
        // speakerphone.
        if (service.isBluetoothA2dpOn())
            return 4;
        if (service.isSpeakerphoneOn())
            return 1;
        if (service.isWiredHeadsetOn())
            return 2;
        return 1;
    }
}
