// Stand-in for the KS (com.kwad.sdk.api) ad SDK, which no registry serves: only what the game calls.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    /** Stand-in only: when not 0, every later load answers "no ad" with this error code. */
    public static int noAdCode;

    public static boolean init(Context context, SdkConfig config) {
        return true;
    }

    /**
     * Fixed text here; the real SDK reports its version.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager();
    }
}
