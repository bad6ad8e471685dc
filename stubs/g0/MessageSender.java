// Stand-in for part of the Play services wearable API, which no registry serves: the message client of
// an app (made from its context); sendMessage delivers a copy of the bytes to a node of WearNetwork.
package g0;

import android.content.Context;

public class MessageSender {
	private final String source;

	public MessageSender(Context context) {
		source = context.getPackageName();
	}

	public void sendMessage(String node, String path, byte[] data) {
		WearNetwork.messages.add(new WearNetwork.Message(source, node, path, data.clone()));
	}
}
