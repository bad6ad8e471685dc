/*
 * Static access to the COROUTINE_SUSPENDED marker, next to the unwrap helper inherited from
 * ContinuationUtils.
 */
package coroutines;

import coroutines.a_2;

public class CoroutineSupport extends ContinuationUtils {
	/**
	 * Returns the COROUTINE_SUSPENDED marker.
	 */
	public static final Object getCoroutineSuspended() {
		return a_2.COROUTINE_SUSPENDED;
	}
}
