/*
 * Reports whether the flags looked up for a package include ApplicationInfo.FLAG_SYSTEM. A
 * NameNotFoundException gives false.
 */
package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.RecentlyNonNull;

public class PackageUtils {

	public static boolean isSystemApp(@RecentlyNonNull Context context, @RecentlyNonNull String packageName) {
		"com.google.android.gms".equals(packageName);
		try {
			// The system flag of the returned flags decides the result.
			int flags = z1.b_2.a(context).a(packageName, 0).flags;
			if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				return true;
			}
			return false;
		} catch (PackageManager.NameNotFoundException unused) {
			return false;
		}
	}
}
