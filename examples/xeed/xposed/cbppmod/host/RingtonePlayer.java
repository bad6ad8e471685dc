// Stand-in for the system UI's ringtone player (the IRingtonePlayer binder that
// AudioManager.getRingtonePlayer() returns): playAsync records the Uri it is asked to play.
package xeed.xposed.cbppmod.host;

import android.media.AudioAttributes;
import android.media.IRingtonePlayer;
import android.media.VolumeShaper;
import android.net.Uri;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RingtonePlayer extends IRingtonePlayer.Stub {
	public static final List<Uri> played = Collections.synchronizedList(new ArrayList<>());

	@Override
	public void playAsync(Uri uri, UserHandle user, boolean looping, AudioAttributes aa, float volume) {
		played.add(uri);
	}

	@Override public void play(IBinder token, Uri uri, AudioAttributes aa, float volume, boolean looping) {}
	@Override public void playWithVolumeShaping(IBinder token, Uri uri, AudioAttributes aa, float volume, boolean looping, VolumeShaper.Configuration c) {}
	@Override public void stop(IBinder token) {}
	@Override public boolean isPlaying(IBinder token) { return false; }
	@Override public void setPlaybackProperties(IBinder token, float volume, boolean looping, boolean hapticGenerator) {}
	@Override public void stopAsync() {}
	@Override public String getTitle(Uri uri) { return null; }
	@Override public ParcelFileDescriptor openRingtone(Uri uri) { return null; }
}
