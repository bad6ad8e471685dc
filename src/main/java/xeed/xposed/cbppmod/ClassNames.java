package xeed.xposed.cbppmod;

/** System-server classes that PhysicalButtonMod hooks. */
public final class ClassNames {
	/*
	 * InputManagerService holds both methods PhysicalButtonMod looks for on one class: the native
	 * callback interceptKeyBeforeQueueing(KeyEvent, int), which hands every key to the window policy
	 * (PhoneWindowManager, which has no injectInputEvent), and injectInputEvent(InputEvent, int),
	 * invoked on the instance its constructor hook captures.
	 */
	public static final String INPUT_MANAGER = "com.android.server.input.InputManagerService";
	/*
	 * The service with onStart(). In android-all 15 mNotificationLight is not on it but on
	 * NotificationAttentionHelper (its mAttentionHelper), which has no onStart; no class has both.
	 */
	public static final String NOTIFICATION_MANAGER = "com.android.server.notification.NotificationManagerService";
}
