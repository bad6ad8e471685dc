/*
 * Adapts a ValueHandler to ResultCallbacks.ValueListener, passing each received Payload straight
 * to the wrapped handler.
 */
package app.launch;

import model.Payload;
import handler.ValueHandler;

public final class ValueForwarder
implements ResultCallbacks.ValueListener
{
	public final ValueHandler handler;

	public ValueForwarder(final ValueHandler handler) {
		this.handler = handler;
	}

		@Override
		public     void     onValue(final Payload value) {
			handler.onValue(value);
		}
}
