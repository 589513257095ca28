/*
 * Helpers the tests call after starting screens whose requests run as AsyncTasks.
 */
package com.syvoto.dailydevotional;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Idles the main looper while AsyncTask work runs on real threads, until done() holds. */
final class Wait {

	static void until(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds. It returns without error if done never
		// holds, leaving the caller's asserts to fail.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		idle();
	}

	/**
	 * Waits for the AsyncTasks already queued. A request still open when the stand-in server stops
	 * can be left unanswered for good, and would hold up every later task of the sandbox.
	 */
	static void drain() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The latch task queues behind earlier AsyncTasks on SERIAL_EXECUTOR, so it runs only
		// after them; await stops waiting after 10 s.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(10, TimeUnit.SECONDS);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
