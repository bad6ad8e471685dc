// Stand-in for androidx.activity.result.ActivityResultLauncher, which Maven Central does not serve:
// starts whatever it was registered for with the given input.
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
	public abstract void launch(I input);
}
