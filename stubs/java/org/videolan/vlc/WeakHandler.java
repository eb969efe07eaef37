/*
 * Stand-in for VLC's WeakHandler: a Handler (on the creating thread's looper) that holds its owner
 * weakly, so queued messages do not keep a finished owner alive; getOwner() is null once it is gone.
 */
package org.videolan.vlc;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {

	private final WeakReference<T> owner;

	public WeakHandler(T owner) {
		super();
		this.owner = new WeakReference<T>(owner);
	}

	public T getOwner() {
		return owner.get();
	}
}
