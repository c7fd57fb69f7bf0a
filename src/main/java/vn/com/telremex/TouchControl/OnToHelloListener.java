/*
 * Single no-argument callback, OnUpdateView; each call signals without passing data.
 */
package vn.com.telremex.TouchControl;

public interface OnToHelloListener {
	public void OnUpdateView();
}
