package com.make.framework.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs a task on a background thread, then its callback on the main looper.
 */
public class AsyncTaskFactory {

	/** Work done off the main thread. */
	public interface Task {
		void doInBackground();
	}

	/** Called on the main looper once the task has finished (also after a failure). */
	public interface Callback {
		void onComplete();
	}

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AsyncTaskFactory");
			t.setDaemon(true);
			return t;
		}
	});

	public static AsyncTaskFactory getNewInstance() {
		return new AsyncTaskFactory();
	}

	public void addSyncTask(final Task task, final Callback callback) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					task.doInBackground();
				} catch (RuntimeException e) {
					Log.e("AsyncTaskFactory", "task failed", e);
				}
				if (callback != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							callback.onComplete();
						}
					});
				}
			}
		});
	}
}
