// Stand-in for the system server's WindowManagerService as InputMethodCondition reads it: mRoot,
// whose getCurrentInputMethodWindow() is null while imeVisible is null, else a window whose
// isVisible() returns imeVisible.
package xeed.xposed.cbppmod.host;

public class WindowService {
	public static Boolean imeVisible;
	public final Root mRoot = new Root();

	public static class Root {
		public Window getCurrentInputMethodWindow() {
			return imeVisible == null ? null : new Window();
		}
	}

	public static class Window {
		public boolean isVisible() {
			return imeVisible;
		}
	}
}
