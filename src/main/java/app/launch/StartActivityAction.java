/*
 * A Command that, when run, starts the held intent from the held activity for a result under the
 * given request code.
 */
package app.launch;

import android.app.Activity;
import android.content.Intent;

public final class StartActivityAction
extends Command
{
	public final Intent        intent;
	public final Activity      activity;
	public final int           requestCode;

	public StartActivityAction(final Intent intent, final Activity activity, final int requestCode) {
		this.intent      = intent;
		this.activity    = activity;
		this.requestCode = requestCode;
	}

		@Override
		public final     void     run() {

			// A null intent makes run do nothing.
			if (intent != null)
				activity.startActivityForResult(intent, requestCode);
		}
}
