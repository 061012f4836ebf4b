// Stand-in for the GDT (com.qq.e) ad SDK, which no registry serves: only what the game calls.
// A blank view; with an ad, loadAD answers onADReceive then onADExposure, otherwise onNoAD.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * Blank here, unlike the GDT banner, which shows the loaded ad.
 */
public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        int code = GDTAdSdk.noAdCode;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code != 0) {
                listener.onNoAD(new AdError(code, "no ad"));
            } else {
                listener.onADReceive();
                listener.onADExposure();
            }
        });
    }

    /**
     * Does nothing here, while the GDT banner's destroy releases the ad.
     */
    public void destroy() {
    }
}
