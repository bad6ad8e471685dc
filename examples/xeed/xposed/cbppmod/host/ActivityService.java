// Stand-in for the system server's ActivityManagerService as the module reads it: mContext, mHandler
// and mStackSupervisor, whose topRunningActivityLocked() gives an activity record with the
// packageName topPackage (none while topPackage is null).
package xeed.xposed.cbppmod.host;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ActivityService {
	public static String topPackage;
	public final Context mContext;
	public final Handler mHandler = new Handler(Looper.getMainLooper());
	public final Supervisor mStackSupervisor = new Supervisor();

	public ActivityService(Context context) {
		mContext = context;
	}

	public static class Supervisor {
		public Record topRunningActivityLocked() {
			return topPackage == null ? null : new Record(topPackage);
		}
	}

	public static class Record {
		public final String packageName;

		Record(String packageName) {
			this.packageName = packageName;
		}
	}
}
