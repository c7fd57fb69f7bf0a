package vn.com.telremex.Lyric;

/**
 * 对话框事件接口
 */
public interface OnDialogConnectListener {
    /**
     * 用户选择是
     */
    void OnYesListener();

    /**
     * 用户选择否
     */
    void OnNoListener();

    /**
     * 扫码事件
     */
    void OnScanQRListener();

    /**
     * 结束事件
     */
    void OnFinishListener();

}
