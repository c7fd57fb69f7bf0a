/*
 * Host callbacks from TouchHelloFragment: back, submitting its two text lines, and the on/off
 * flag.
 */
package vn.com.telremex.Connect;

public interface OnTouchHelloFragmentListener 
{
	void OnCauChaoBack();
	void OnCauChaoSubmit(String line1,String line2);
	void OnCauChaoOnOff(boolean flagOnOff);
}
