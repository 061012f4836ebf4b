// Stand-in for the GDT (com.qq.e) ad SDK, which no registry serves: only what the game calls.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        /**
         * Every option is dropped here, while GDT's builder keeps them for the ad.
         */
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setMaxVideoDuration(int seconds) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
