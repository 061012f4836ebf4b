/*
 * Drives the game's ad service under Robolectric, using the SDK classes' static noAdCode and
 * adEnable switches to make a source fail. The tests check queue rotation, fallback to another
 * source, error toasts, the banner lifecycle and disabling after repeated failures. Results are
 * read from the reward count, stage toasts, container children and the game's log lines, with
 * settle() after each request to run the SDK and libGDX callbacks.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import and.libgdx.LauncherTestBase;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * The game's ad calls through app.platform.AdManager to app.ads.AdManager and the SDK stand-ins,
 * joined as the launcher joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends LauncherTestBase {
    /**
     * Counts reward callbacks. JUnit makes a new instance per test, so each test starts at zero.
     */
    private final AtomicInteger rewards = new AtomicInteger();

    @Before
    public void startSdks() {
        // JUnit runs the base class's @Before first, so the launcher is already up when the SDKs
        // start.
        game.platform.adService.initSdk();
    }

    private void video() {
        game.platform.adService.showRewardAd(rewards::incrementAndGet);
        settle();
    }

    private List<String> loaded() {
        // Matches the log line written when a source loads. Its second word, source:slot, is what
        // the rotation test compares.
        return logged("记录到 queue");
    }

    @Test
    public void rewardedVideoFromEitherSourceRunsTheWaitingCallback() {
        // The video slot alternates sources: the first request is served by gdt and the second by
        // ks, each paying one reward.
        video();
        assertEquals(1, rewards.get());
        video();
        assertEquals(2, rewards.get());
        assertEquals(Arrays.asList("[ADMgr] gdt:video 加载成功，记录到 queue 中。",
                "[ADMgr] ks:video 加载成功，记录到 queue 中。"), loaded());
    }

    @Test
    public void videoThatCannotShowHidesLoadingAndIsNotReportedAsLoaded() {
        video();
        // ks now loads but cannot show, so there is no reward and no load entry, and loading is
        // hidden again.
        KsRewardVideoAd.adEnable = false;
        video();
        assertEquals(1, rewards.get());
        assertEquals(Arrays.asList("[ADMgr] gdt:video 加载成功，记录到 queue 中。"), loaded());
        assertFalse(stage.loading);
    }

    @Test
    public void failingSourceHandsSlotToLastSourceThatLoaded() {
        video();
        // ks fails with 40003, so the slot goes to gdt, which loaded on the previous request. The
        // reward still comes, and the error is counted once.
        KsAdSDK.noAdCode = 40003;
        video();
        assertEquals(2, rewards.get());
        assertEquals(1, logged("ks:video 加载失败了，这里尝试加载 gdt:video").size());
        assertEquals(1, logged("统计：ks_error:video40003").size());
    }

    @Test
    public void fallbackIsTriedOnceThenErrorToast() {
        video();
        KsAdSDK.noAdCode = 40003;
        // Both sources fail. After the single fallback try, the toast quotes the last code, 5004.
        GDTAdSdk.noAdCode = 5004;
        video();
        assertEquals(1, rewards.get());
        assertEquals(1, logged("gdt:video 加载失败了，并且不再尝试了。").size());
        assertEquals(Arrays.asList("视频广告加载失败，请稍后再试！错误码:5004"), stage.toasts);
    }

    @Test
    public void eachQueueRotatesInItsOwnOrder() {
        for (int i = 0; i < 3; i++) {
            game.platform.adService.loadSplash();
            game.platform.adService.loadInterstitial();
            settle();
        }
        // Splash and interstitial rotate separately: open goes ks, gdt, ks while inter starts at
        // gdt and goes gdt, ks, gdt.
        assertEquals(Arrays.asList("ks:open", "gdt:inter", "gdt:open", "ks:inter", "ks:open", "gdt:inter"),
                loaded().stream().map(s -> s.split(" ")[1]).collect(Collectors.toList()));
    }

    @Test
    public void bannerShownThenDestroyedOnLeaving() {
        game.platform.adService.showBanner();
        settle();
        assertEquals(1, launcher.bannerContainer.getChildCount());
        game.platform.adService.destroyBanner();
        assertEquals(0, launcher.bannerContainer.getChildCount());
    }

    @Test
    public void threeFailuresInARowDisableSlotAndReport() {
        // The sequence is two failures, a success, then three failures. The success resets the
        // count, so ban_disable is reported only on the third failure in a row.
        GDTAdSdk.noAdCode = 5004;
        banner();
        banner();
        GDTAdSdk.noAdCode = 0;
        banner();
        game.platform.adService.destroyBanner();
        GDTAdSdk.noAdCode = 5004;
        banner();
        banner();
        assertTrue(logged("ban_disable").isEmpty());
        banner();
        assertEquals(Arrays.asList("统计：gdt_error:ban_disable"), logged("ban_disable"));

        // A disabled slot stays off: a working request now shows nothing and adds no load entry,
        // leaving only the one from the earlier success.
        GDTAdSdk.noAdCode = 0;
        banner();
        assertEquals(0, launcher.bannerContainer.getChildCount());
        assertEquals(1, loaded().size());
    }

    private void banner() {
        game.platform.adService.showBanner();
        settle();
    }

    @Test
    public void videoWithEverySlotDisabledSaysNoSource() {
        // Six failed requests disable every video slot. The toasts they raised are cleared so only
        // the final no-source message is checked.
        KsAdSDK.noAdCode = 40003;
        GDTAdSdk.noAdCode = 5004;
        for (int i = 0; i < 6; i++) {
            video();
        }
        stage.toasts.clear();
        video();
        assertEquals(Arrays.asList("目前没有可用资源！"), stage.toasts);
    }
}
