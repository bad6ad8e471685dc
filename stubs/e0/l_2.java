// Stand-in for part of the Play services wearable API, which no registry serves: a task; b queues its
// listeners, d runs them once the task is complete (completion runs them too).
package e0;

public class l_2<T> {
	public final ListenerQueue<T> b = new ListenerQueue<>();
	T result;
	private boolean complete;

	void setResult(T result) {
		this.result = result;
		complete = true;
		d();
	}

	public void d() {
		if (complete) b.flush(this);
	}
}
