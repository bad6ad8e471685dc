// Stand-in for part of the Play services wearable API, which no registry serves: the node API a node
// client hands out; its one call here, connected nodes, is m1.
package g0;

import f0.e_2;

public class o1 implements e_2 {
}
