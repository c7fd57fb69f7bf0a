/*
 * Callbacks carrying a key code, a tab to show, and an inactive signal.
 */
package vn.com.telremex.CustomView;

public interface OnKeyListener {
	public void onKey(int key);
	public void OnShowTab(int tab);
	public void OnInActive();
}
