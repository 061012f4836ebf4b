// Stand-in for the GDT (com.qq.e) ad SDK, which no registry serves: only what the game calls.
// With an ad, loadAD answers onADLoad then onVideoCached, otherwise onError. showAD plays a blank
// video: onADShow, onADExpose, onReward, onVideoComplete, onADClose.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean valid;

    /**
     * The placement id is dropped here, while GDT loads the ad for that placement.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        int code = GDTAdSdk.noAdCode;
        handler.post(() -> {
            if (code != 0) {
                listener.onError(new AdError(code, "no ad"));
            } else {
                valid = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean isValid() {
        return valid;
    }

    public void showAD() {
        valid = false;
        handler.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onReward(new HashMap<>());
            listener.onVideoComplete();
            listener.onADClose();
        });
    }
}
