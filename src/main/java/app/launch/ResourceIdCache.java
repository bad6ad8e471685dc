/*
 * Memoizes ids from a ResourceResolver in a SparseIntArray keyed by request id, where -1 means the
 * id has not been stored yet.
 */
package app.launch;

import android.content.Context;
import android.util.SparseIntArray;

import model.ResourceResolver;
import spec.ResourceSpec.ResourceRequest;

public final class ResourceIdCache {

	public         final SparseIntArray  cache = new SparseIntArray();

	public                 ResourceResolver resolver;

	public ResourceIdCache(final ResourceResolver resolver) {
		Preconditions.checkNotNull(resolver);
		this.resolver = resolver;
	}

		public     final int getCached(final Context context, final int id) {
			// Returns -1 for an id that was never stored; the context is not used.
			return cache.get(id, -1);
		}

		public     final int resolveId(final Context context, final ResourceRequest spec) {

			Preconditions.checkNotNull(context);
			Preconditions.checkNotNull(spec);
			// A request without an id resolves to 0 and is not cached.
			if (!spec.hasId())
				return 0;

			final   int id = spec.getId();
			      int resId;
	
			if ((resId = getCached(context, id)) != -1)
				return resId;
			// A higher id already cached as 0 makes this one 0 as well
			for (int i = 0; i < cache.size(); ++i) {
				final int other = cache.keyAt(i);
				if ((other > id) && (cache.get(other) == 0)) {
					resId = 0;
					break;
				}
			}
			// The resolver runs only when nothing forced 0. For example, with 7 cached as 0, a
			// request for 5 gets 0 and skips the resolver. Every result, 0 included, is then
			// stored so later calls hit the cache.
			if (resId == -1)
				resId = resolver.resolve(context, id);
			cache.put(id, resId);
			return resId;
		}

		public     final void clear() {
			cache.clear();
		}
}
