/*
 * ObserverRegistry passes this each newly added observer with its method key; both bodies are
 * empty.
 */
package com.ixtero.android.observer;

import android.os.Handler;

import com.ixtero.android.sdk.Observer;

final class ObserverHandler {

	ObserverHandler(Handler handler) {
	}

	public final void dispatch(String method, Observer observer) {
	}

}
