// Stand-in for the system server's input manager (com.android.server.input.InputManagerService) as
// the module meets it, used as a Robolectric shadow (@Config(shadows = InputInjector.class)): the
// constructor taking its Injector does nothing, injectInputEvent records what the module injects, and
// interceptKeyBeforeQueueing stands in for the window policy behind it: it records the keys that
// reach it (the ones the module lets through) and passes them to the user.
package xeed.xposed.cbppmod.host;

import android.view.InputEvent;
import android.view.KeyEvent;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(className = "com.android.server.input.InputManagerService", isInAndroidSdk = false)
public class InputInjector {
	public static final List<KeyEvent> injected = Collections.synchronizedList(new ArrayList<>());
	public static final List<KeyEvent> passed = Collections.synchronizedList(new ArrayList<>());

	@Implementation
	protected void __constructor__(@ClassName("com.android.server.input.InputManagerService$Injector") Object injector) {
	}

	@Implementation
	protected boolean injectInputEvent(InputEvent event, int mode) {
		injected.add((KeyEvent) event);
		return true;
	}

	@Implementation
	protected int interceptKeyBeforeQueueing(KeyEvent event, int policyFlags) {
		passed.add(event);
		return 1; // ACTION_PASS_TO_USER
	}
}
