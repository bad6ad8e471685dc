package coroutines;

import x3.d_2;
import z3.c_2;

public class ContinuationUtils {
	/**
	 * Returns the continuation given by f() when the argument is a z3.c_2, else the argument itself.
	 */
	public static final <T> d_2<T> unwrap(d_2<? super T> continuation) {
		// Anything that is not a z3.c_2, including null, is returned unchanged.
		c_2 continuationImpl = null;
		if (continuation instanceof c_2) {
			continuationImpl = (c_2) continuation;
		}

		if (continuationImpl != null) {
			return (d_2<T>) continuationImpl.f();
		}

		return (d_2<T>) continuation;
	}
}
