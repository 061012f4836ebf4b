// Stand-in for the KS (com.kwad.sdk.api) ad SDK, which no registry serves: only what the game calls.
package com.kwad.sdk.api;

public class KsScene {
    public static class Builder {
        /**
         * The position id is dropped here, unlike the KS SDK's scene, which keeps it.
         */
        public Builder(long posId) {
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
