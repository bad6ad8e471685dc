/*
 * Gives a device-protected storage context, readable before first unlock, on API 24 and up;
 * otherwise null.
 */
package util;

import android.content.Context;
import android.os.Build;

public final class ContextUtils {

	/**
	 * The device protected storage context, or null below API 24, where there is none.
	 */
	public static Context storageContext(Context context) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? context.createDeviceProtectedStorageContext() : null;
	}
}
