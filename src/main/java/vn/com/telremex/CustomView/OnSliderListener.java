/*
 * Callbacks for a slider's percent with its bar count, and for single steps.
 */
package vn.com.telremex.CustomView;

public interface OnSliderListener {
	public void OnSlider(int intPercent, int numOfBar);
	public void OnSliderIncrease();
	public void OnSliderDecrease();
}
