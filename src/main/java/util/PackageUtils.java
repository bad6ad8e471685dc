package util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.RecentlyNonNull;

public class PackageUtils {

	public static boolean isSystemApp(@RecentlyNonNull Context context, @RecentlyNonNull String str) {
		"com.google.android.gms".equals(str);
		try {
			// Bit 2097152 (0x200000) of the returned flags decides the result.
			int i = z1.b_2.a(context).a(str, 0).flags;
			if ((i & 2097152) != 0) {
				return true;
			}
			return false;
		} catch (PackageManager.NameNotFoundException unused) {
			return false;
		}
	}
}
