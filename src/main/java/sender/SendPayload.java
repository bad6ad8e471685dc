/*
 * Receives the connected node ids on success and sends the same byte payload to each one on the
 * /action path, logging every send.
 */
package sender;

import android.content.Context;
import android.util.Log;

import java.util.List;

import e0.SuccessListener;
import g0.MessageSender;

// Gets the connected wear nodes and sends the payload to each of them.
public class SendPayload implements SuccessListener<List<String>> {
	public static final String PATH = "/action";
	private static final String TAG = "SendPayload";
	private final Context context;
	private final byte[] data;

	public SendPayload(Context context, byte[] data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public void onSuccess(List<String> nodes) {
		// One sender serves all nodes; an empty list sends nothing.
		MessageSender sender = new MessageSender(context);
		for (String node : nodes) {
			sender.sendMessage(node, PATH, data);
			Log.d(TAG, "Sent " + data.length + " bytes to " + node);
		}
	}
}
