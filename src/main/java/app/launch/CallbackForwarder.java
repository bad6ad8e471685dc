/*
 * Adapts a ResultHandler to the ResultCallbacks.ResultListener interface, passing each result code
 * and each result bundle straight to the wrapped handler.
 */
package app.launch;

import android.os.Bundle;

import handler.ResultHandler;

public final class CallbackForwarder
implements ResultCallbacks.ResultListener
{
	public final ResultHandler handler;

	public CallbackForwarder(final ResultHandler handler) {
		this.handler = handler;
	}

		@Override
		public     void     onResultCode(final int code) {
			handler.onResultCode(code);
		}

		@Override
		public     void     onResultData(final Bundle data) {
			handler.onResultData(data);
		}
}
