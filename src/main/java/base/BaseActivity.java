package base;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import app.prefs.PrefUtils;
import contract.StartForResult;

public class BaseActivity extends FragmentActivity {

	// The position of a registration is its request code.
	private final ArrayList<BiConsumer<Integer, Intent>> resultHandlers = new ArrayList<>();

	public final ActivityResultLauncher<Intent> registerForResult(StartForResult contract, Consumer<ActivityResult> callback) {
		final int requestCode = resultHandlers.size();
		resultHandlers.add((resultCode, data) -> callback.accept(contract.parseResult(resultCode, data)));
		return new ActivityResultLauncher<Intent>() {
			@Override
			public void launch(Intent input) {
				startActivityForResult(input, requestCode);
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode >= 0 && requestCode < resultHandlers.size())
			resultHandlers.get(requestCode).accept(resultCode, data);
		else super.onActivityResult(requestCode, resultCode, data);
	}

	public SharedPreferences getSettings() {
		return PrefUtils.getSettings(this);
	}
}
