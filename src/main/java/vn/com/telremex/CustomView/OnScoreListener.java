/*
 * Callbacks carrying a score value, plus onScoreKartrol and a connect request.
 */
package vn.com.telremex.CustomView;

public interface OnScoreListener {
	public void onScore(int score);
	public void onScoreKartrol();
	public void onScoreAskConnect();
}
