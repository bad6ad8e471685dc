// Stand-in for part of the Play services wearable API, which no registry serves: the API whose
// settings a node client is made with; a_2.c is the default settings, which the stand-in needs no more of.
package o;

public final class c_2 {
	public static final class a_2 {
		public static final a_2 c = new a_2();
	}
}
