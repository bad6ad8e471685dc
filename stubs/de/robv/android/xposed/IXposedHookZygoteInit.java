// Stand-in for the Xposed framework API (de.robv.android.xposed, not served by any registry):
// a module's entry point called once in Zygote before any package is loaded.
package de.robv.android.xposed;

public interface IXposedHookZygoteInit {
	void initZygote(StartupParam startupParam) throws Throwable;

	/** Start-up data the host hands over; the project reads none of it. */
	final class StartupParam {
	}
}
