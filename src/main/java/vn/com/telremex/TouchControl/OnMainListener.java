/*
 * Callback contract of five methods; OnSearchMain passes two int codes and a condition string.
 */
package vn.com.telremex.TouchControl;

public interface OnMainListener {
	public void OnUpdateView();
	public void OnSK90009();
	public void OnLoadSucessful();
	public void OnClosePopupYouTube(int videoCondition);
	
	public void OnSearchMain(int SEARCH_TYPE, int SEARCH_MODE, String condition);
}
