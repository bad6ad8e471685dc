// Stand-in for part of the Play services wearable API, which no registry serves: a success listener
// queued on a task with the executor it runs on.
package e0;

import java.util.concurrent.Executor;

public class i_2<T> {
	private final Executor executor;
	private final SuccessListener<T> listener;

	public i_2(Executor executor, SuccessListener<T> listener) {
		this.executor = executor;
		this.listener = listener;
	}

	void run(l_2<T> task) {
		executor.execute(() -> listener.onSuccess(task.result));
	}
}
