// Stand-in for the KS (com.kwad.sdk.api) ad SDK, which no registry serves: only what the game calls.
// Showing answers onAdShow; nothing is drawn.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd {
    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * No onAdClosed ever follows, unlike the real ad when dismissed.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        listener.onAdShow();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onSkippedAd();
    }
}
