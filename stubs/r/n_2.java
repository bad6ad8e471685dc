// Stand-in for part of the Play services wearable API, which no registry serves: result converters; a_2
// turns a call's result into a task's result. b_2 would turn a failed status into an exception, but
// the stand-in's calls never fail, so a is an empty one.
package r;

public class n_2 {
	public interface a_2<R, T> {
		T convert(R result);
	}

	public interface b_2 {
	}

	public static final b_2 a = new b_2() {};
}
