package xeed.xposed.cbppmod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.List;

import g0.WearNetwork;

@RunWith(RobolectricTestRunner.class)
public class SendActivityTest {

	// starts SendActivity as its shortcut does, with the given nodes connected; returns whether it finished
	private static boolean start(String... nodes) {
		WearNetwork.nodes.clear();
		WearNetwork.messages.clear();
		WearNetwork.nodes.addAll(List.of(nodes));
		Intent shortcut = new Intent(Intent.ACTION_MAIN).setClassName("xeed.xposed.cbppmod", "xeed.xposed.cbppmod.SendActivity");
		return Robolectric.buildActivity(SendActivity.class, shortcut).setup().get().isFinishing();
	}

	@Test
	public void sendsActionAndTimeToEachNode() {
		long before = System.currentTimeMillis();
		assertTrue(start("watch1", "watch2"));
		long after = System.currentTimeMillis();
		assertEquals(2, WearNetwork.messages.size());
		byte[] first = WearNetwork.messages.get(0).data();
		for (int i = 0; i < 2; i++) {
			WearNetwork.Message m = WearNetwork.messages.get(i);
			assertEquals("watch" + (i + 1), m.node());
			assertEquals("/action", m.path());
			assertArrayEquals(first, m.data());
		}
		ByteBuffer data = ByteBuffer.wrap(first);
		assertEquals(9, first.length);
		assertEquals(1, data.get());
		long time = data.getLong();
		assertTrue(time >= before && time <= after);
	}

	@Test
	public void sendsNothingWithoutNodes() {
		assertTrue(start());
		assertTrue(WearNetwork.messages.isEmpty());
	}
}
