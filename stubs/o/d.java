// Stand-in for part of the Play services wearable API, which no registry serves: the connection a client
// holds; a runs a call on it at once (synchronously) and returns the call as its pending result.
package o;

import g0.m1;

public class d {
	public m1 a(m1 call) {
		call.run();
		return call;
	}
}
