// Stand-in for part of the Play services wearable API, which no registry serves: the node client made
// from a context and settings; k is its node API and h the connection its calls run on.
package g0;

import android.content.Context;

import f0.e_2;
import o.c_2;
import o.d;

public class q1 {
	public final e_2 k = new o1();
	public final d h = new d();

	public q1(Context context, c_2.a_2 settings) {
	}
}
