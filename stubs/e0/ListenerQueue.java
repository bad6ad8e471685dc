// Stand-in for part of the Play services wearable API, which no registry serves: a task's queue of
// success listeners; a adds one, flush hands the task's result to each queued one and empties the queue.
package e0;

import java.util.ArrayList;
import java.util.List;

public class ListenerQueue<T> {
	private final List<i_2<T>> queued = new ArrayList<>();

	public void a(i_2<T> listener) {
		queued.add(listener);
	}

	void flush(l_2<T> task) {
		for (i_2<T> listener : queued) listener.run(task);
		queued.clear();
	}
}
