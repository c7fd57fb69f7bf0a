/*
 * Callbacks a search view uses for searches with selection indexes and a word, plus keyboard,
 * voice, and layout changes.
 */
package vn.com.telremex.CustomView;

public interface OnSearchViewListener {
	void OnSearch(int select, int selectedTopTab, String searchWord);

	void OnCallEditTextSearchLayout();

	void OnBackResultLayout();

	void OnCloseKeyBoard();

	void OnShowKeyBoard();

	void OnCallVoiceSpeech();

	void OnRandomDanceList();

	
}
