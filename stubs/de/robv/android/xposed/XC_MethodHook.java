// Stand-in for the Xposed framework API (de.robv.android.xposed, not served by any registry):
// a hook callback. XposedBridge records it on a member and runs it when a host calls that member
// through XposedBridge.invokeHooked/callHooked.
package de.robv.android.xposed;

import java.lang.reflect.Member;

public abstract class XC_MethodHook {
	/** Higher priority: before-hook runs earlier, after-hook later. */
	final int priority;

	public XC_MethodHook() {
		this(50);
	}

	public XC_MethodHook(int priority) {
		this.priority = priority;
	}

	protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
	}

	protected void afterHookedMethod(MethodHookParam param) throws Throwable {
	}

	public static final class MethodHookParam {
		public Member method;
		public Object thisObject;
		public Object[] args;
		private Object result;
		private Throwable throwable;
		/** Set by setResult/setThrowable: the original method and later before-hooks are skipped. */
		boolean returnEarly;

		public Object getResult() {
			return result;
		}

		public void setResult(Object result) {
			this.result = result;
			throwable = null;
			returnEarly = true;
		}

		public Throwable getThrowable() {
			return throwable;
		}

		public boolean hasThrowable() {
			return throwable != null;
		}

		public void setThrowable(Throwable throwable) {
			this.throwable = throwable;
			result = null;
			returnEarly = true;
		}
	}

	/** Handle of one recorded hook. */
	public final class Unhook {
		Unhook() {
		}
	}
}
