/*
 * Runs an Android bound service that returns one binder, created in the constructor, to every
 * client. It installs a crash handler when the service is created. It posts ServiceMessage objects
 * to its Handler, both on unbind and through postMessage. It also keeps a static list, guarded by
 * a lock, of weak references to Listener objects that register and unregister match by identity.
 */
package com.uc.addon.sdk.remote;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class AddonService extends Service {
	SparseArray callbacks = new SparseArray();
	private AddonBinder binder;
	/**
	 * Created with no Looper argument, so it binds to the thread that constructs the service, and
	 * every posted ServiceMessage runs on that thread.
	 */
	Handler handler = new Handler();

	public AddonService() {
		binder = new AddonBinder(this);
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		// Replaces the default uncaught-exception handler for the whole process, so it covers
		// every thread, not only this service's.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	}

	public final IBinder onBind(Intent intent) {
		return this.binder;
	}

	public final boolean onUnbind(Intent intent) {
		// Posts a DISCONNECTED message with no callback; it runs later on the handler's thread,
		// after onUnbind has returned.
		handler.post(new ServiceMessage(ConnectionState.DISCONNECTED, null));
		return super.onUnbind((Intent) intent);
	}

	static void postMessage(AddonService service, ServiceCallback callback,
			ConnectionState state) {
		service.handler.post(new ServiceMessage(state, callback));
	}

	/**
	 * Held weakly so that registering does not keep a listener alive; findReference skips entries
	 * whose referent has been collected.
	 */
	static ArrayList<WeakReference<Listener>> listeners = new ArrayList<WeakReference<Listener>>();

	/**
	 * Returns false only for null; a listener that is already present is not added again, but the
	 * call still returns true.
	 */
	public static boolean register(Listener listener) {
		if (listener == null) {
			return false;
		}
		synchronized (listeners) {
			if (findReference(listener) == null) {
				listeners.add(new WeakReference(listener));
			}
			return true;
		}
	}

	public static void unregister(Listener listener) {
		if (listener == null) {
			return;
		}
		synchronized (listeners) {
			final WeakReference<Listener> ref = findReference(listener);
			if (ref != null) {
				listeners.remove(ref);
			}
		}
	}

	/**
	 * Callers hold the listeners lock; matching uses == rather than equals, and null or cleared
	 * references are skipped.
	 */
	private static WeakReference<Listener> findReference(Listener listener) {
		final Iterator<WeakReference<Listener>> it = listeners.iterator();
		WeakReference<Listener> ref;
		Listener l;
		while (it.hasNext()) {
			ref = it.next();
			if (ref == null) {
				continue;
			}
			l = ref.get();
			if (l != null && l == listener) {
				return ref;
			}
		}
		return null;
	}
}
