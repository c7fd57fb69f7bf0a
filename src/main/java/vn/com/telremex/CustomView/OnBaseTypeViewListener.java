/*
 * Callback reporting an on/off change together with the BaseTypeView that raised it.
 */
package vn.com.telremex.CustomView;

public interface OnBaseTypeViewListener {
	public void onBaseTypeView(boolean isOn, String nameMB, BaseTypeView baseTypeView);
}
