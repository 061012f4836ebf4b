/*
 * Implementers override only the lifecycle and slot calls they handle, and the rest do nothing.
 */
package app.stats;

/**
 * One ad source or ad manager: every slot call is optional, the name is not.
 */
public interface AdChannel {
    default void initSdk() {
    }

    default void loadSplash() {
    }

    default void loadInterstitial() {
    }

    default void loadVideo() {
    }

    default void showBanner() {
    }

    default void destroyBanner() {
    }

    default void onPause() {
    }

    default void onDestroy() {
    }

    /**
     * This is the only abstract member, so a lambda can implement the interface.
     */
    String name();
}
