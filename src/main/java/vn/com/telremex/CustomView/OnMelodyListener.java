/*
 * Callbacks carrying a tempo value, a tab index, and an inactive signal.
 */
package vn.com.telremex.CustomView;

public interface OnMelodyListener {
	public void onMelody(int tempo);
	public void OnShowTab(int tab);
	public void OnInActive();
}
