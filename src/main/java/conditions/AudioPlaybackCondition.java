/*
 * Reports bit 1 while the AudioManager says music is active and bit 2 otherwise. The node's first
 * int selects which of these count as a match.
 */
package conditions;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;

import xeed.xposed.cbppmod.R;

/**
 *
 * Arg0: int(bit flags, '|').
 */
public class AudioPlaybackCondition extends AbstractSystemCondition<AudioManager> {

    @Override
    public final String getKey() {
        return "playback";
    }

    @Override
    public String getServiceName() {
        return Context.AUDIO_SERVICE;
    }

    @Override
    public String describe(Resources resources, ConditionNode node) {
        StringBuilder sb = new StringBuilder();
        // Entry 6 of cond_k heads the label; pl_items labels 0 and 1 name bits 1 and 2.
        sb.append(resources.getStringArray(R.array.cond_k)[6]).append('\n');
        sb.append(joinSelected(node, resources.getStringArray(R.array.pl_items))).append('\n');
        return sb.toString();
    }

    @Override
    public final int queryState() {
        return service.isMusicActive() ? 1 : 2;
    }
}
