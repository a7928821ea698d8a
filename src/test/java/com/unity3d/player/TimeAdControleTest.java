/*
 * Checks that TimeAdControle's timer ticks show the banner and the timed video from its own
 * thread, and that the video is held back while GameAds.isShowAd is true.
 */
package com.unity3d.player;

import static com.unity3d.player.GameAdsTest.closeAds;
import static com.unity3d.player.GameAdsTest.logs;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TimeAdControleTest {
    /**
     * Polls every 100 ms, for at most about ten seconds, because the ticks run on another thread;
     * it fails if the condition never holds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void ticksShowBannerAndVideoUnlessOneIsOnScreen() throws InterruptedException {
        GameAds.Init(Robolectric.buildActivity(Activity.class).setup().get());
        // One-second intervals keep the test short.
        TimeAdControle.bannertime = "1";
        TimeAdControle.intervaltime = "1";
        // With an ad marked on screen, the tick logs ShowVideoTimeAd but must not show video
        // 999113300.
        GameAds.isShowAd = true;
        TimeAdControle.DoTimeTask();

        waitFor(() -> logs("MetaAdApi").contains("banner 999113302 shown")
                && logs("GameAds").contains("ShowVideoTimeAd"));
        assertFalse(logs("MetaAdApi").contains("video 999113300 shown"));

        GameAds.isShowAd = false;
        // Once the flag clears, a later tick shows the video, and closing it yields the reward.
        waitFor(() -> logs("MetaAdApi").contains("video 999113300 shown"));
        closeAds();
        assertTrue(logs("GameAds").contains("GameAdsCallback.onAdReward"));
    }
}
