// Stand-in for the Xposed framework API (de.robv.android.xposed, not served by any registry):
// class, field and method access by plain reflection, walking superclasses; failures are thrown
// as the errors named below (ClassNotFoundError, NoSuchFieldError, NoSuchMethodError,
// InvocationTargetError).
package de.robv.android.xposed;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class XposedHelpers {
	private XposedHelpers() {
	}

	public static final class ClassNotFoundError extends Error {
		public ClassNotFoundError(String message, Throwable cause) {
			super(message, cause);
		}
	}

	/** Wraps what a method called through callMethod threw. */
	public static final class InvocationTargetError extends Error {
		public InvocationTargetError(Throwable cause) {
			super(cause);
		}
	}

	public static Class<?> findClass(String className, ClassLoader classLoader) {
		try {
			// A null loader resolves through this class's own loader here, whereas Xposed uses the
			// boot class loader.
			return Class.forName(className, false, classLoader != null ? classLoader : XposedHelpers.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new ClassNotFoundError(className, e);
		}
	}

	public static Class<?> findClassIfExists(String className, ClassLoader classLoader) {
		try {
			return findClass(className, classLoader);
		} catch (ClassNotFoundError e) {
			return null;
		}
	}

	/** The last argument is the callback, the ones before it the parameter classes; null when no such method. */
	public static XC_MethodHook.Unhook findAndHookMethod(Class<?> clazz, String methodName, Object... parameterTypesAndCallback) {
		// Unlike Xposed, parameter types given as class-name strings fail the cast here, and a
		// missing method returns null instead of throwing NoSuchMethodError.
		int n = parameterTypesAndCallback.length - 1;
		Class<?>[] types = new Class<?>[n];
		for (int i = 0; i < n; i++) types[i] = (Class<?>) parameterTypesAndCallback[i];
		try {
			return XposedBridge.hookMethod(clazz.getDeclaredMethod(methodName, types), (XC_MethodHook) parameterTypesAndCallback[n]);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	private static Field findField(Class<?> clazz, String fieldName) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException ignored) {
			}
		}
		throw new NoSuchFieldError(clazz.getName() + "#" + fieldName);
	}

	public static Object getObjectField(Object obj, String fieldName) {
		try {
			return findField(obj.getClass(), fieldName).get(obj);
		} catch (IllegalAccessException e) {
			throw new IllegalAccessError(e.getMessage());
		}
	}

	public static void setIntField(Object obj, String fieldName, int value) {
		try {
			findField(obj.getClass(), fieldName).setInt(obj, value);
		} catch (IllegalAccessException e) {
			throw new IllegalAccessError(e.getMessage());
		}
	}

	/** True when the arguments can be passed to parameters of these types (primitives take their boxes, never null). */
	static boolean accepts(Class<?>[] types, Object[] args) {
		if (types.length != args.length) return false;
		for (int i = 0; i < types.length; i++) {
			if (args[i] == null ? types[i].isPrimitive()
					: !MethodType.methodType(types[i]).wrap().returnType().isInstance(args[i])) return false;
		}
		return true;
	}

	public static Object callMethod(Object obj, String methodName, Object... args) {
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				// Takes the first declared method that fits, matching boxes exactly; Xposed picks
				// the best match and allows primitive widening.
				if (!method.getName().equals(methodName) || !accepts(method.getParameterTypes(), args)) continue;
				method.setAccessible(true);
				try {
					return method.invoke(obj, args);
				} catch (InvocationTargetException e) {
					throw new InvocationTargetError(e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalAccessError(e.getMessage());
				}
			}
		}
		throw new NoSuchMethodError(obj.getClass().getName() + "#" + methodName + Arrays.toString(args));
	}
}
