// Stand-in for the audio service's link to the ringtone player: a shadow of AudioManager
// (@Config(shadows = AudioShadow.class)) that keeps Robolectric's ShadowAudioManager and makes
// getRingtonePlayer() return the recording RingtonePlayer.
package xeed.xposed.cbppmod.host;

import android.media.AudioManager;
import android.media.IRingtonePlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

@Implements(AudioManager.class)
public class AudioShadow extends ShadowAudioManager {
	@Implementation
	protected IRingtonePlayer getRingtonePlayer() {
		return new RingtonePlayer();
	}
}
