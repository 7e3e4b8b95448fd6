package ads.api;

public interface AdListener {
    /**
     * 广告显示失败
     * @param code 错误码
     * @param msg 错误信息
     */
    void onAdShowFailed(int code, String msg);

    /**
     * 广告显示成功
     */
    void onAdShow();

    /**
     * 广告点击
     */
    void onAdClick();

    /**
     * 广告关闭
     */
    void onAdClose();
    
    /**
     * Reward-video callbacks. Implementers must also provide the deprecated onAdClose(Boolean)
     * overload.
     */
    interface RewardAdListener extends AdListener {
        void onAdReward();
        void onAdClickSkip();
        @Deprecated
        void onAdClose(Boolean isPlayFinish);
    }
}
