/*
 * A single callback, OnHoaAm_Click, for a click on its control.
 */
package vn.com.telremex.CustomView;

public interface OnControlHoaAmListener {
	public void OnHoaAm_Click();
}
