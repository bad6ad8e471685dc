package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.RecentlyNonNull;

public class PackageUtils {

	public static boolean isSystemApp(@RecentlyNonNull Context context, @RecentlyNonNull String str) {
		"com.google.android.gms".equals(str);
		try {
			// The system flag of the returned flags decides the result.
			int i = z1.b_2.a(context).a(str, 0).flags;
			if ((i & ApplicationInfo.FLAG_SYSTEM) != 0) {
				return true;
			}
			return false;
		} catch (PackageManager.NameNotFoundException unused) {
			return false;
		}
	}
}
