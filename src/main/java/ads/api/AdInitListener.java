package ads.api;

/**
 * Outcome of AdManager.init. The code and msg describe a failure.
 */
public interface AdInitListener {
    /**
     * 初始化成功
     */
    void onInitSuccess();

    /**
     * 初始化失败
     * @param code 错误码
     * @param msg 错误信息
     */
    void onInitFailed(int code, String msg);
}
