/*
 * Drives each GameAds entry point once, as a game would. It starts before Init to show the failing
 * path, then repeats after Init, closing each ad through the main looper before the next. It ends
 * by starting TimeAdControle and waiting long enough for one timer tick.
 */
package com.unity3d.player;

import static com.unity3d.player.GameAdsTest.closeAds;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: plays the game's part, calling GameAds and TimeAdControle as the Unity game
 * does, with the log on the console. Run it with: mvn test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() throws InterruptedException {
        // Sends every log line to the console instead of only keeping it for tests.
        ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        // Runs before Init, so this video fails and the game receives "false".
        GameAds.ShowVideoAd("revive");
        closeAds();
        GameAds.Init(game);
        GameAds.ShowVideoAd("revive");
        closeAds();
        GameAds.ShowFullVideoAd();
        closeAds();
        GameAds.ShowInterstitialAd();
        closeAds();
        GameAds.ShowBannerAd();
        closeAds();
        GameAds.ShowTimeFullVideoAd();
        GameAds.ShowTimeInterstitialAd();
        GameAds.ShowTimeBannerAd();

        TimeAdControle.DoTimeTask();
        // bannertime is a string of seconds; the extra second lets at least one tick run before
        // closeAds closes what it showed.
        Thread.sleep(Integer.parseInt(TimeAdControle.bannertime) * 1000 + 1000);
        closeAds();
    }
}
