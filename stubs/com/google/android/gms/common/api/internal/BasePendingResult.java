// Stand-in for part of the Play services wearable API, which no registry serves: a call's pending
// result; listeners added with b run once the result is set (at once when it already is).
package com.google.android.gms.common.api.internal;

import java.util.ArrayList;
import java.util.List;

import r.c0_2;

public class BasePendingResult<R> {
	private R result;
	private boolean ready;
	private final List<c0_2<?, ?>> waiting = new ArrayList<>();

	protected void setResult(R result) {
		this.result = result;
		ready = true;
		for (c0_2<?, ?> listener : waiting) listener.onComplete();
		waiting.clear();
	}

	public R get() {
		return result;
	}

	public void b(c0_2<?, ?> listener) {
		if (ready) listener.onComplete();
		else waiting.add(listener);
	}
}
