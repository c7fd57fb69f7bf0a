package vn.com.telremex.utils;

/** A mutex: lock() waits until no one else holds it. */
public class Lock {
	private boolean locked;

	public synchronized void lock() {
		boolean interrupted = false;
		while (locked) {
			try {
				wait();
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		locked = true;
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}

	public synchronized void unlock() {
		locked = false;
		notifyAll();
	}
}
