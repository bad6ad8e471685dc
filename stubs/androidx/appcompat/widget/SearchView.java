// Stand-in for androidx.appcompat.widget.SearchView, which Maven Central does not serve: the framework
// SearchView with the query listener under the names the callers use (a = submit, b = text change).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {

	public interface OnQueryTextListener {
		boolean a(String query);

		boolean b(String newText);
	}

	public SearchView(Context context) {
		super(context);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnQueryTextListener(final OnQueryTextListener l) {
		super.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return l.a(query);
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return l.b(newText);
			}
		});
	}
}
