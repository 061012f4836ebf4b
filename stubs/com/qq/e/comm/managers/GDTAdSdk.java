// Stand-in for the GDT (com.qq.e) ad SDK, which no registry serves: only what the game calls.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    /** Stand-in only: when not 0, every later load answers "no ad" with this error code. */
    public static int noAdCode;

    /**
     * Does nothing here, while GDT sets up its SDK with the app id.
     */
    public static void init(Context context, String appId) {
    }
}
