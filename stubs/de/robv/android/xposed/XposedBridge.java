// Stand-in for the Xposed framework API (de.robv.android.xposed, not served by any registry).
// Hooks are not patched into the runtime: hookAllMethods/hookAllConstructors record callbacks on
// the real members found by reflection, and a host plays the system server's part through
//   Object invokeHooked(Member method, Object thisObject, Object[] args, Original original)
//   Object callHooked(Class<?> cls, String methodName, Object thisObject, Object... args)
//   Map<Member, List<XC_MethodHook>> getHooks(), void clearHooks()
// which run the before-hooks by priority, then the original unless a hook set a result or
// throwable, then the after-hooks in reverse order, as the framework does on a hooked call.
// log(...) prints to System.out with the prefix "Xposed: ".
package de.robv.android.xposed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class XposedBridge {
	/** Hooks by member, in the order the members were first hooked; each list by falling priority. */
	private static final Map<Member, List<XC_MethodHook>> hooks = new LinkedHashMap<>();

	private XposedBridge() {
	}

	/** The original member's body, given the (possibly changed) arguments. */
	public interface Original {
		Object call(Object thisObject, Object[] args) throws Throwable;
	}

	public static void log(String text) {
		System.out.println("Xposed: " + text);
	}

	public static void log(Throwable t) {
		System.out.print("Xposed: ");
		t.printStackTrace(System.out);
	}

	static synchronized XC_MethodHook.Unhook hookMethod(Member method, XC_MethodHook callback) {
		List<XC_MethodHook> list = hooks.computeIfAbsent(method, m -> new ArrayList<>());
		list.add(callback);
		list.sort(Comparator.comparingInt((XC_MethodHook h) -> h.priority).reversed());
		return callback.new Unhook();
	}

	public static Set<XC_MethodHook.Unhook> hookAllMethods(Class<?> hookClass, String methodName, XC_MethodHook callback) {
		Set<XC_MethodHook.Unhook> set = new HashSet<>();
		for (Method method : hookClass.getDeclaredMethods())
			if (method.getName().equals(methodName)) set.add(hookMethod(method, callback));
		return set;
	}

	public static Set<XC_MethodHook.Unhook> hookAllConstructors(Class<?> hookClass, XC_MethodHook callback) {
		Set<XC_MethodHook.Unhook> set = new HashSet<>();
		for (Constructor<?> constructor : hookClass.getDeclaredConstructors()) set.add(hookMethod(constructor, callback));
		return set;
	}

	/** A copy of the recorded hooks, for a host to inspect. */
	public static synchronized Map<Member, List<XC_MethodHook>> getHooks() {
		Map<Member, List<XC_MethodHook>> copy = new LinkedHashMap<>();
		hooks.forEach((m, list) -> copy.put(m, new ArrayList<>(list)));
		return copy;
	}

	/** Forgets every recorded hook, for a fresh run. */
	public static synchronized void clearHooks() {
		hooks.clear();
	}

	/**
	 * Runs the hooks recorded on method around original (null: no original, the result stays null
	 * unless a hook sets one). A hook that throws is logged and skipped. Returns the final result or
	 * throws the final throwable.
	 */
	public static Object invokeHooked(Member method, Object thisObject, Object[] args, Original original) throws Throwable {
		List<XC_MethodHook> callbacks;
		synchronized (XposedBridge.class) {
			callbacks = new ArrayList<>(hooks.getOrDefault(method, List.of()));
		}
		XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
		param.method = method;
		param.thisObject = thisObject;
		param.args = args;

		int ran = 0;
		while (ran < callbacks.size() && !param.returnEarly) {
			try {
				callbacks.get(ran++).beforeHookedMethod(param);
			} catch (Throwable t) {
				log(t);
				param.setResult(null);
				param.returnEarly = false;
			}
		}
		if (!param.returnEarly && original != null) {
			try {
				param.setResult(original.call(thisObject, param.args));
			} catch (InvocationTargetException e) {
				param.setThrowable(e.getCause());
			} catch (Throwable t) {
				param.setThrowable(t);
			}
		}
		while (ran > 0) {
			try {
				callbacks.get(--ran).afterHookedMethod(param);
			} catch (Throwable t) {
				log(t);
			}
		}
		if (param.hasThrowable()) throw param.getThrowable();
		return param.getResult();
	}

	/**
	 * Calls the hooked member of cls named methodName ("<init>" for a constructor) whose parameters
	 * take args. The original method runs by reflection only when thisObject is an instance of cls;
	 * a constructor's original never runs (thisObject stands for the object it built). Returns null
	 * when no hooked member matches.
	 */
	public static Object callHooked(Class<?> cls, String methodName, Object thisObject, Object... args) throws Throwable {
		Member member = null;
		synchronized (XposedBridge.class) {
			for (Member m : hooks.keySet()) {
				boolean ctor = m instanceof Constructor;
				Class<?>[] types = ctor ? ((Constructor<?>) m).getParameterTypes() : ((Method) m).getParameterTypes();
				if (m.getDeclaringClass() == cls && (ctor ? "<init>" : m.getName()).equals(methodName)
						&& XposedHelpers.accepts(types, args)) {
					member = m;
					break;
				}
			}
		}
		if (member == null) return null;
		Original original = null;
		if (member instanceof Method && cls.isInstance(thisObject)) {
			Method method = (Method) member;
			method.setAccessible(true);
			original = method::invoke;
		}
		return invokeHooked(member, thisObject, args, original);
	}
}
