// Stand-in for the system server's NotificationManagerService as the module reads it when onStart()
// runs: its notification light mNotificationLight.
package xeed.xposed.cbppmod.host;

public class NotificationService {
	public final Light mNotificationLight = new Light();
}
