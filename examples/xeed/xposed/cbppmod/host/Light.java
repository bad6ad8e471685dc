// Stand-in for the notification LED (the system server's LogicalLight that NotificationManagerService
// keeps in mNotificationLight): each pulse(color, onMs) is recorded as {color, onMs}.
package xeed.xposed.cbppmod.host;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Light {
	public static final List<int[]> pulses = Collections.synchronizedList(new ArrayList<>());

	public void pulse(int color, int onMs) {
		pulses.add(new int[] {color, onMs});
	}
}
