/*
 * Three callbacks; the yes one receives a list of ServerLyricData.
 */
package vn.com.telremex.Lyric;

import java.util.ArrayList;

public interface OnDialogServerLyric {

    void OnYesListener(ArrayList<ServerLyricData> listResult);
    void OnNoListener();
    void OnFinishListener();
}
