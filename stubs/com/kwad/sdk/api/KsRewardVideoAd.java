// Stand-in for the KS (com.kwad.sdk.api) ad SDK, which no registry serves: only what the game calls.
// Showing plays a blank video: onVideoPlayStart, onVideoPlayEnd, onRewardVerify, onPageDismiss.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class KsRewardVideoAd {
    /** Stand-in only: when false, every loaded video says it cannot be shown. */
    public static boolean adEnable = true;

    private RewardAdInteractionListener listener;

    /**
     * One static flag for all ads here; the real SDK answers per loaded ad.
     */
    public boolean isAdEnable() {
        return adEnable;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onVideoPlayStart();
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
            listener.onPageDismiss();
        });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onExtraRewardVerify(int extraRewardVerifyType);

        void onPageDismiss();

        void onRewardStepVerify(int currentRewardStep, int totalRewardStep);

        void onRewardVerify();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();

        void onVideoSkipToEnd(long playTime);
    }
}
