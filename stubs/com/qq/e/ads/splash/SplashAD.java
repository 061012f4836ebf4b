// Stand-in for the GDT (com.qq.e) ad SDK, which no registry serves: only what the game calls.
// With an ad: a blank view in the container, onADLoaded, onADPresent, onADExposure, and after
// five seconds onADDismissed; otherwise onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final Activity activity;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void fetchFullScreenAndShowIn(ViewGroup container) {
        Handler handler = new Handler(Looper.getMainLooper());
        int code = GDTAdSdk.noAdCode;
        if (code != 0) {
            handler.post(() -> listener.onNoAD(new AdError(code, "no ad")));
            return;
        }
        handler.post(() -> {
            listener.onADLoaded(System.currentTimeMillis() + 1800000);
            container.addView(new View(activity));
            listener.onADPresent();
            listener.onADExposure();
        });
        handler.postDelayed(listener::onADDismissed, 5000);
    }
}
