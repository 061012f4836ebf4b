// Stand-in for the KS (com.kwad.sdk.api) ad SDK, which no registry serves: only what the game calls.
// With an ad, a load answers onRequestResult / onRewardVideoResult and then the load callback with
// one ad; otherwise onError.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

public class KsLoadManager {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The scene is ignored here, so every position gets the same ad; the real SDK requests per
     * scene.
     */
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        answer(listener::onError, () -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        answer(listener::onError, () -> {
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd()));
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        answer(listener::onError, () -> {
            List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd());
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    /** Answers on the main thread: onError with KsAdSDK.noAdCode as it is at the load, else the ad. */
    private void answer(BiConsumer<Integer, String> onError, Runnable onAd) {
        int code = KsAdSDK.noAdCode;
        handler.post(() -> {
            if (code != 0) {
                onError.accept(code, "no ad");
            } else {
                onAd.run();
            }
        });
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);

        void onRequestResult(int adNumber);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);
    }
}
