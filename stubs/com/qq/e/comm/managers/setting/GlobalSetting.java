// Stand-in for the GDT (com.qq.e) ad SDK, which no registry serves: only what the game calls.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    /**
     * Ignored here, unlike GDT.
     */
    public static void setChannel(int channel) {
    }
}
