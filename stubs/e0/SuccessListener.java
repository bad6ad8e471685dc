// Stand-in for part of the Play services wearable API, which no registry serves: the listener that
// gets a task's result once the task has completed.
package e0;

public interface SuccessListener<T> {
	void onSuccess(T result);
}
