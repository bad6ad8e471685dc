// Stand-in for part of the Play services wearable API, which no registry serves: executors; a runs
// each task at once on the calling thread.
package e0;

import java.util.concurrent.Executor;

public class f_2 {
	public static final Executor a = Runnable::run;
}
