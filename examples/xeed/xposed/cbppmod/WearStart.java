package xeed.xposed.cbppmod;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.time.Instant;
import java.util.Arrays;

import g0.WearNetwork;

// Starts the wear shortcut SendActivity with the nodes of -Dnodes=a,b (default watch1,watch2) connected
// and prints what each node received.
@RunWith(RobolectricTestRunner.class)
public class WearStart {

	@Test
	public void start() throws Exception {
		String nodes = System.getProperty("nodes", "watch1,watch2");
		WearNetwork.nodes.clear();
		WearNetwork.messages.clear();
		if (!nodes.isEmpty()) WearNetwork.nodes.addAll(Arrays.asList(nodes.split(",")));
		System.out.println("Connected nodes: " + WearNetwork.nodes);
		// the shortcut's intent: the manifest's SendActivity entry
		Context context = RuntimeEnvironment.getApplication();
		ComponentName component = null;
		for (ActivityInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities)
			if (info.name.endsWith(".SendActivity")) component = new ComponentName(info.packageName, info.name);
		Intent shortcut = new Intent(Intent.ACTION_MAIN).setComponent(component);
		System.out.println("Starting " + shortcut);
		SendActivity activity = Robolectric.buildActivity(SendActivity.class, shortcut).setup().get();
		for (WearNetwork.Message m : WearNetwork.messages) {
			ByteBuffer data = ByteBuffer.wrap(m.data());
			byte action = data.get();
			long time = data.getLong();
			System.out.println("Node " + m.node() + " received from " + m.source() + " on " + m.path() + ": " + m.data().length
					+ " bytes, action " + action + ", time stamp " + time + " (" + Instant.ofEpochMilli(time) + ")");
		}
		System.out.println("Messages sent: " + WearNetwork.messages.size() + ", activity finished: " + activity.isFinishing());
	}
}
