// Stand-in for the GDT (com.qq.e) ad SDK, which no registry serves: only what the game calls.
// With an ad, loadAD answers onADReceive, onVideoCached, onRenderSuccess; show answers onADOpened
// and onADExposure. Otherwise onNoAD.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here, unlike GDT, which applies these options to the video ad.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        valid = false;
        int code = GDTAdSdk.noAdCode;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code != 0) {
                listener.onNoAD(new AdError(code, "no ad"));
            } else {
                valid = true;
                listener.onADReceive();
                listener.onVideoCached();
                listener.onRenderSuccess();
            }
        });
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Shows nothing on screen here, while GDT displays the loaded ad.
     */
    public void show() {
        valid = false;
        listener.onADOpened();
        listener.onADExposure();
    }
}
