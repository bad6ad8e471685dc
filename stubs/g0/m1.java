// Stand-in for part of the Play services wearable API, which no registry serves: the connected-nodes
// call; run on the connection, its result lists the nodes connected in WearNetwork at that moment.
package g0;

import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.ArrayList;

import f0.e_2;
import o.d;

public class m1 extends BasePendingResult<e_2.a_2> {
	public m1(d client) {
	}

	public void run() {
		setResult(new e_2.a_2(new ArrayList<>(WearNetwork.nodes)));
	}
}
