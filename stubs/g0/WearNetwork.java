// Stand-in for part of the Play services wearable API, which no registry serves: the wear network
// itself: the node ids a run connects and the messages sent to them (sending app, node, path, bytes).
package g0;

import java.util.ArrayList;
import java.util.List;

public final class WearNetwork {
	public record Message(String source, String node, String path, byte[] data) {}

	public static final List<String> nodes = new ArrayList<>();
	public static final List<Message> messages = new ArrayList<>();

	private WearNetwork() {
	}
}
