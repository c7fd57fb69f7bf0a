package vn.com.telremex.utils;

/** A mutex: lock() waits until no one else holds it. */
public class Lock {
	private boolean locked;

	public synchronized void lock() {
		while (locked) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		locked = true;
	}

	public synchronized void unlock() {
		locked = false;
		notifyAll();
	}
}
