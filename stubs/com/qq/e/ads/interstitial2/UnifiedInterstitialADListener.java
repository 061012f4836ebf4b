// Stand-in for the GDT (com.qq.e) ad SDK, which no registry serves: only what the game calls.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADOpened();

    void onADClicked();

    void onADExposure();

    void onADClosed();

    void onADLeftApplication();

    void onRenderSuccess();

    void onRenderFail();

    void onVideoCached();
}
