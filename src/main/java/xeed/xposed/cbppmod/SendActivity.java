/*
 * Builds a nine-byte message from an action number in this activity's manifest meta-data plus the
 * current time, starts an asynchronous request, and attaches a SendPayload listener carrying that
 * message to the resulting task before closing the activity.
 */
package xeed.xposed.cbppmod;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.common.api.internal.BasePendingResult;

import e0.f_2;
import e0.i_2;
import e0.l_2;

import f0.e_2;

import g0.m1;
import g0.q1;

import sender.SendPayload;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import o.c_2;
import o.d;

import r.c0_2;
import r.n_2;

public class SendActivity extends Activity {
	/**
	 * Used for data[0] when the meta-data has no "action" key.
	 */
	public static final int defaultAction = 0;
	public boolean handled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		long timeStamp = System.currentTimeMillis();
		
		// first byte is the configured action, followed by the big-endian timestamp
		byte[] data = new byte[]{0,(byte) (timeStamp>>56), (byte) (timeStamp>>48), (byte) (timeStamp>>40), (byte) (timeStamp>>32), (byte) (timeStamp>>24), (byte) (timeStamp>>16), (byte) (timeStamp>>8), (byte) timeStamp};
		try {
			Bundle extras = getPackageManager().getActivityInfo(Objects.requireNonNull(getIntent().getComponent()), PackageManager.GET_META_DATA).metaData;
			// The byte cast keeps only the low eight bits, so an action of 300 is stored as 44.
			data[0] = (byte)extras.getInt("action", defaultAction);
		} catch (Exception e) {
			// A null component or missing meta-data bundle lands here and aborts creation.
			throw new RuntimeException(e);
		}
		
		// query the connected nodes and hand the payload to the listener once they are known
		c_2.a_2 settings = c_2.a_2.c;
		q1 nodeClient = new q1(this, settings);
		d apiClient = nodeClient.h;
		BasePendingResult result = apiClient.a(new m1(apiClient));
		n_2.a_2 converter = (n_2.a_2<e_2.a_2, List>) e_2.a_2::d;
		n_2.b_2 statusConverter = n_2.a;
		e0.e_2 completionSource = new e0.e_2<>();
		result.b(new c0_2(result, completionSource, converter, statusConverter));
		l_2 task = completionSource.a;
		SendPayload listener = new SendPayload(this, data);
		Executor executor = f_2.a;
		task.b.a(new i_2<>(executor, listener));
		task.d();
		// Finishes immediately after registering the listener, without waiting for the task to
		// complete.
		finish();
	}
}
