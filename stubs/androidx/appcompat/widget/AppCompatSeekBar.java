// Stand-in for androidx.appcompat.widget.AppCompatSeekBar, which Maven Central does not serve: the
// framework SeekBar.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class AppCompatSeekBar extends SeekBar {

	public AppCompatSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
