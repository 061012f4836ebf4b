/*
 * Spreads splash, banner, interstitial and rewarded-video requests over two ad sources and fails
 * over between them. loadSources builds both sources and fills four SlotQueue objects with one
 * AdSlot per source, and initSdk runs it on the UI thread. Until it runs the queues are empty, so
 * requests do nothing and loadVideo reports that no resource is available. Each request takes the
 * queue's next enabled slot in round-robin order and runs the source call on the UI thread.
 * Sources answer through onSlotLoaded, which records the slot as its queue's pending slot, and
 * onSlotFailed, which counts the failure and may retry that pending slot once.
 */
package app.ads;

import and.libgdx.AndroidLauncher;

import android.app.Activity;

import app.GameGlobals;
import app.game.GameApp;
import app.stats.AdChannel;
import app.stats.ChannelTagKt;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AdManager implements AdChannel {
    private final Activity activity;

    /**
     * Rebuilt by loadSources and used there only to call initSdk on each source.
     */
    List<AdChannel> adSources = new LinkedList<>();
    private final GameApp host;

    SlotQueue banQueue = new SlotQueue("ban");
    SlotQueue openQueue = new SlotQueue("open");
    SlotQueue videoQueue = new SlotQueue("video");
    SlotQueue interQueue = new SlotQueue("inter");

    /**
     * Source whose banner was last requested, either by showBanner or by banner failover in
     * onSlotFailed; destroyBanner sends its destroy call here and then clears it.
     */
    AdChannel activeSource = null;

    public AdManager(AndroidLauncher activity, GameApp host) {
        this.host = host;
        this.activity = activity;
    }

    private void showVideoLoadError(int code) {
        host.stage.showWrappedToast("视频广告加载失败，请稍后再试！错误码:" + code);
    }

    static void log(String msg) {
        GameGlobals.log("[ADMgr] " + msg);
    }

    ///////////////////////////////////////////////////////////////////
    //                      interface                                 //
    ///////////////////////////////////////////////////////////////////

    @Override
    public void loadSplash() {
        // nextEnabled returns null when every slot in the queue is disabled or the queue is still
        // empty, and the request is then dropped silently.
        AdSlot slot = openQueue.nextEnabled();
        if (slot != null) {
            activity.runOnUiThread(slot.source::loadSplash);
        }
    }

    @Override
    public void loadInterstitial() {
        AdSlot slot = interQueue.nextEnabled();
        if (slot != null) {
            activity.runOnUiThread(slot.source::loadInterstitial);
        }
    }

    @Override
    public void initSdk() {
        activity.runOnUiThread(this::loadSources);
    }

    @Override
    public void showBanner() {
        AdSlot slot = banQueue.nextEnabled();
        if (slot != null) {
            activeSource = slot.source;
            activity.runOnUiThread(slot.source::showBanner);
        }
    }

    @Override
    public void loadVideo() {
        AdSlot slot = videoQueue.nextEnabled();
        if (slot != null) {
            activity.runOnUiThread(slot.source::loadVideo);
        } else {
            // Unlike the other requests, a video request with no usable slot clears the loading
            // state and tells the player that no resource is available.
            host.stage.hideLoading();
            host.stage.showMessage("目前没有可用资源！");
        }
    }

    @Override
    public void destroyBanner() {
        if (activeSource != null) {
            activity.runOnUiThread(activeSource::destroyBanner);
            activeSource = null;
        }
    }

    ///////////////////////////////////////////////////////////////////
    //                      internal methods                                 //
    ///////////////////////////////////////////////////////////////////

    AdSlot findSlot(String queueName, String channel) {
        // An unknown queue name falls back to the open queue. The slot is matched by the source
        // name each source reported when its slot was made.
        SlotQueue queue = openQueue;
        switch (queueName) {
            case "ban": queue = banQueue;break;
            case "open": queue = openQueue;break;
            case "inter": queue = interQueue;break;
            case "video": queue = videoQueue;break;
        }
        for (AdSlot slot : queue.slots) {
            if (slot.sourceName.equals(channel)) {
                return slot;
            }
        }
        return null;
    }

    void loadSources() {
        adSources.clear();
        AdChannel gdtSource = createSource("gdt");
        adSources.add(gdtSource);
        AdChannel ksSource = createSource("ks");
        adSources.add(ksSource);

        banQueue.addSources(gdtSource);
        // The order sets each queue's first choice. The cursor starts at 0, so the splash queue
        // tries "ks" first and the interstitial and video queues try "gdt" first, then alternate
        // on later requests.
        openQueue.addSources(ksSource, gdtSource);
        interQueue.addSources(gdtSource, ksSource);
        videoQueue.addSources(gdtSource, ksSource);

        // Each source starts its own SDK here, on the UI thread, because initSdk posts loadSources
        // there.
        for (AdChannel s : adSources) {
            s.initSdk();
        }
    }

    AdChannel createSource(String tag) {
        if ("gdt".equals(tag)) {
            return new GdtAdSource(activity, host,this);
        } else if ("ks".equals(tag)) {
            return new AdsLauncherModule(activity, host, this);
        }
        // Any other tag yields null.
        return null;
    }

    void onSlotFailed(String queue, String channel, int code, String msg) {
        AdSlot slot = findSlot(queue, channel);
        // A third failure with no load in between disables the slot for this queue (see
        // AdSlot.recordFail).
        slot.recordFail();

        // For example, channel "gdt", queue "video" and code 5001 report "video5001" under
        // "gdt_error".
        String dataName = channel + "_error";
        String note = queue + code;
        host.platform.statReporter.reportEventValue(dataName, note);

        SlotQueue sq = slot.queue;
        // pending is the last slot of this queue that loaded successfully. When there is none, or
        // when that slot is the one now failing, there is nothing else to try and the request ends
        // here. A failed video also shows its error code to the player on the libGDX thread.
        if (sq.pending == null || sq.pending == slot) {
            log(String.format("%s 加载失败了，并且不再尝试了。", channel + ":" + queue));
            if (queue.equals("video")) {
                Gdx.app.postRunnable(()-> showVideoLoadError(code));
            }
            return;
        }

        AdSlot next = sq.pending;
        // Clearing pending limits failover to once per successful load. If the retried slot fails
        // too, its failure finds pending null and stops.
        sq.pending = null;  //consume pending
        log(String.format("%s 加载失败了，这里尝试加载 %s", channel + ":" + queue, next.sourceName + ":" + next.slotId));
        if (queue.equals("open")) {
            activity.runOnUiThread(next.source::loadSplash);
        } else if (queue.equals("inter")) {
            activity.runOnUiThread(next.source::loadInterstitial);
        } else if (queue.equals("video")) {
            activity.runOnUiThread(next.source::loadVideo);
        } else if (queue.equals("ban")) {
            // Banner failover also moves activeSource, so a later destroyBanner reaches the source
            // that now shows the banner.
            activeSource = next.source;
            activity.runOnUiThread(next.source::showBanner);
        }
    }

    void onSlotLoaded(String queue, String channel) {
        AdSlot slot = findSlot(queue, channel);
        // The slot becomes the queue's fallback for later failures of the other slots in the same
        // queue.
        slot.queue.pending = slot;
        log(String.format("%s 加载成功，记录到 queue 中。", channel + ":" + queue));
        slot.resetFail();
    }

    @Override
    public String name() {
        return ChannelTagKt.getTag(this);
    }


    /**
     * Round-robin list of slots for one ad type. cursor is the index next() returns next, and
     * pending is the fallback slot that onSlotLoaded sets and onSlotFailed consumes.
     */
    private class SlotQueue {
        final String name;
        private final List<AdSlot> slots = new ArrayList<>(4);

        private int cursor = 0;
        AdSlot pending = null;

        public SlotQueue(String name) {
            this.name = name;
        }

        /**
         * 为每个广告源创建 slot 并加入 queue
         */
        void addSources(AdChannel... sources) {
            for (AdChannel source : sources) {
                AdSlot slot = new AdSlot(source, name);
                slot.queue = this;
                slots.add(slot);
            }
        }

        /**
         * Returns the slot at cursor and advances the cursor, wrapping to 0 at the end; with two
         * slots, successive calls give index 0, 1, 0, 1. On an empty queue it throws, so requests
         * go through nextEnabled.
         */
        AdSlot next() {
            AdSlot slot = slots.get(cursor);
            if (++cursor == slots.size()) {
                cursor = 0;
            }
            return slot;
        }

        /**
         * Tries each slot at most once, starting at cursor. Example: with slots [gdt, ks], cursor
         * 0 and gdt disabled, gdt is skipped, ks is returned and the cursor wraps back to 0.
         * Returns null when total is 0 or every slot is disabled.
         */
        AdSlot nextEnabled() {
            int total = slots.size();
            for (int i = 0; i < total; i++) {
                AdSlot slot = next();
                if (slot.enabled) {
                    return slot;
                }
            }
            return null;
        }
    }

    /**
     * One source's place in one queue. slotId holds the queue name, so a source serving several
     * queues has a separate slot, and a separate failure count, in each.
     */
    private class AdSlot {
        final AdChannel source;
        final String slotId;
        final String sourceName;
        boolean enabled = true;
        int failCount = 0;
        SlotQueue queue;

        public AdSlot(AdChannel source, String slotId) {
            this.source = source;
            this.sourceName = source.name();
            this.slotId = slotId;
        }

        void recordFail() {
            failCount++;
            // On the third consecutive failure the slot is disabled and a "<queue>_disable" event
            // is reported under "<source>_error". resetFail clears the count but does not set
            // enabled back.
            if (failCount >= 3) {
                enabled = false;
                log(sourceName +":"+slotId + " 的fail为"+failCount +"，现在已停用。");

                String dataName = sourceName + "_error";
                String note = slotId + "_disable";
                host.platform.statReporter.reportEventValue(dataName, note);
            } else {
                log(sourceName + ":" + slotId + " 的fail为"+failCount);
            }
        }

        void resetFail() {
            if (failCount != 0) {
                log(sourceName + ":" + slotId + " 原先的fail为 " + failCount + "，现在恢复为0");
            }
            failCount = 0;
        }
    }
}
