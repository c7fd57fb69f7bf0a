/*
 * Callbacks the host activity implements for InfoFragment, one per info-screen action. They carry
 * the website, hot line, email, language code, lyric data or list position the view supplied.
 */
package vn.com.telremex.AppInfo;

import vn.com.telremex.Lyric.ServerLyricData;

public interface OnInfoFragmentListener {
    // action
	public void OnInfoWebsite(String website);
	public void OnInfoStore();
	public void OnInfoHotLine(String hotLine);
	public void OnInfoEmail(String email);
	public void OnInfoUpdateApp();
	public void OnInfoUpdateData();
	public void OnInfoResetDB();
	public void OnInfoBack();
	public void OnInfoSwitchLang(String langCode);
	public void OnInfoChangeLyricData(ServerLyricData pdata, int position);
	public void OnInfoChangeVideoData(int position);
}
