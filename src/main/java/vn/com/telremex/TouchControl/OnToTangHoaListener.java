/*
 * Callback contract of four no-argument methods, so each call signals an event without data.
 */
package vn.com.telremex.TouchControl;

public interface OnToTangHoaListener {
	public void OnDisplayLuckyResult();
	public void OnClearLuckyResult();
	public void OnUpdateView();
	public void OnForceCloseFlower();
}
