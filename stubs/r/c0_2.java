// Stand-in for part of the Play services wearable API, which no registry serves: the listener that,
// when a pending result is set, converts it and completes a task with it through its completion source.
package r;

import com.google.android.gms.common.api.internal.BasePendingResult;

import e0.e_2;

public class c0_2<R, T> {
	private final BasePendingResult<R> result;
	private final e_2<T> source;
	private final n_2.a_2<R, T> converter;

	public c0_2(BasePendingResult<R> result, e_2<T> source, n_2.a_2<R, T> converter, n_2.b_2 statusConverter) {
		this.result = result;
		this.source = source;
		this.converter = converter;
	}

	public void onComplete() {
		source.setResult(converter.convert(result.get()));
	}
}
