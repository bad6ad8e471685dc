// Stand-in for part of the Play services wearable API, which no registry serves: the node API; a_2 is
// the result of its connected-nodes call, whose d lists the connected node ids.
package f0;

import java.util.List;

public interface e_2 {
	final class a_2 {
		private final List<String> nodes;

		public a_2(List<String> nodes) {
			this.nodes = nodes;
		}

		public List<String> d() {
			return nodes;
		}
	}
}
