/*
 * Wraps a returned result code and intent into one ActivityResult; it holds no state.
 */
package contract;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

/**
 * Contract for starting an activity with an intent and receiving its result code and data.
 */
public final class StartForResult {
	public ActivityResult parseResult(int resultCode, Intent data) {
		return new ActivityResult(resultCode, data);
	}
}
