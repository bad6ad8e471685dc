// Stand-in for the Xposed framework API (de.robv.android.xposed.callbacks, not served by any registry):
// only the parameter holder of IXposedHookLoadPackage.handleLoadPackage.
package de.robv.android.xposed.callbacks;

public final class XC_LoadPackage {
	private XC_LoadPackage() {
	}

	/** Filled by the host: the loaded package ("android" for the system server) and its class loader. */
	public static final class LoadPackageParam {
		/**
		 * Xposed's LoadPackageParam also has processName, appInfo and isFirstApplication.
		 */
		public String packageName;
		public ClassLoader classLoader;
	}
}
