/*
 * Single no-argument callback, onShake, that carries no data to implementers.
 */
package vn.com.telremex.TouchControl;

public interface OnShakeListener {
	public void onShake();
}
