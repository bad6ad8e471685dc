// Stand-in for part of the Play services wearable API, which no registry serves: a task completion
// source; a is its task, which setResult completes.
package e0;

public class e_2<T> {
	public final l_2<T> a = new l_2<>();

	public void setResult(T result) {
		a.setResult(result);
	}
}
