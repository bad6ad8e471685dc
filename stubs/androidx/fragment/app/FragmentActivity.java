// Stand-in for androidx.fragment.app.FragmentActivity, which Maven Central does not serve: the
// framework Activity, whose own FragmentManager hosts the Fragment stand-ins.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
