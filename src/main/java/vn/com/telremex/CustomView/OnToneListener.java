/*
 * Callback interface for tone events: connection request, integer tone value, and onToneKartrol.
 */
package vn.com.telremex.CustomView;

public interface OnToneListener {
    void onToneAskConnect();
    void onTone(int value);
    void onToneKartrol();
}
