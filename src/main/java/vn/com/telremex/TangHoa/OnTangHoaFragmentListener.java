/*
 * Callback contract of five methods; only OnTangHoaInfo carries data, a message and a from/to time
 * pair.
 */
package vn.com.telremex.TangHoa;

public interface OnTangHoaFragmentListener {
	public void OnTangHoaBack();
	public void OnTangHoaLuckyRoll();
	public void OnTangHoaXucXac();
	public void OnTangHoaForceBack();
	public void OnTangHoaInfo(String msg, int timeFrom, int timeTo);
}
