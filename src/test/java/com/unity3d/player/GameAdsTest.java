/*
 * Drives GameAds against the ad-SDK stub and reads the outcome from logs. MetaAdApi lines show
 * which placements were shown, UnityPlayer lines show what reached the game, and GameAds lines
 * show init results and rewards. Because the stub posts each close to the main looper, a test can
 * check the state while an ad is on screen and then call closeAds to see what the close does.
 * GameAds keeps its state in static fields, so setUp puts every one back before each test.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {
    /**
     * Read once when the class loads, so tests that blank APP_KEY cannot leak the empty key into
     * the next test.
     */
    private static final String KEY = GameAds.APP_KEY;
    private Activity activity;

    @Before
    public void setUp() {
        GameAds.APP_KEY = KEY;
        GameAds.isShowSucceed = false;
        GameAds.isShowAd = false;
        GameAds.isbannerShowAd = false;
        GameAds.showFullVideoNum = 0;
        GameAds.showFullVideoModulus = 1;
        GameAds.closeBannerNum = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Init runs before the log is cleared, so its own log lines never count in a test.
        GameAds.Init(activity);
        ShadowLog.clear();
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static void closeAds() {
        // Running the main looper's pending tasks closes every ad shown so far, because the stub
        // posts each onAdClose there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long ago(long seconds) {
        return System.currentTimeMillis() - seconds * 1000;
    }

    private static int shown(String kind) {
        // Matching is by prefix, so "video" counts every video placement, while "video 999113301"
        // counts only that placement.
        return (int) logs("MetaAdApi").stream().filter(m -> m.startsWith(kind) && m.endsWith("shown")).count();
    }

    @Test
    public void initStartsTheSdkAndTheClock() {
        GameAds.lastshowAdTime = 0;
        GameAds.Init(activity);
        assertTrue(logs("GameAds").contains("onInitSuccess"));
        // Init also sets the ad clock to now, so timed ads wait a full interval after start.
        assertTrue(System.currentTimeMillis() - GameAds.lastshowAdTime < 1000);
    }

    @Test
    public void rewardedVideoTellsTheGameTrueAtClose() {
        GameAds.ShowVideoAd("x");
        assertTrue(GameAds.isShowAd);
        // Nothing reaches the game while the video is on screen; the result is sent only at close.
        assertTrue(logs("UnityPlayer").isEmpty());
        closeAds();
        assertFalse(GameAds.isShowAd);
        assertEquals(List.of("GameAdsManager.ShowVideoResult(\"true\")"), logs("UnityPlayer"));
        assertTrue(logs("GameAds").contains("GameAdsCallback.onAdReward"));
    }

    @Test
    public void withoutInitTheVideosFail() {
        // An empty key makes the stub's init fail with 1001, and every later show then fails with
        // 1002.
        GameAds.APP_KEY = "";
        GameAds.Init(activity);
        assertTrue(logs("GameAds").stream().anyMatch(m -> m.startsWith("onInitFailed: code: 1001")));
        GameAds.ShowVideoAd("x");
        GameAds.ShowFullVideoAd();
        closeAds();
        // The failed video still sends "false", because the stub posts onAdClose after a failed
        // video show.
        assertEquals(List.of("GameAdsManager.ShowVideoResult(\"false\")"), logs("UnityPlayer"));
        assertFalse(logs("GameAds").contains("GameAdsCallback.onAdReward"));
        // A failed full video leads to no interstitial either.
        assertEquals(0, shown("interstitial"));
    }

    @Test
    public void timerVideoRewardsWithoutUnityMessage() {
        // The call with no argument is the timer path: it rewards on close but sends nothing to
        // the game.
        GameAds.ShowVideoAd();
        closeAds();
        assertTrue(logs("GameAds").contains("GameAdsCallback.onAdReward"));
        assertTrue(logs("UnityPlayer").isEmpty());
    }

    @Test
    public void fullVideoShowsEveryNthCallThenAnInterstitial() {
        // With a modulus of 3, the first two calls show nothing and the third shows the video. The
        // interstitial follows only once that video closes.
        GameAds.showFullVideoModulus = 3;
        GameAds.ShowFullVideoAd();
        GameAds.ShowFullVideoAd();
        assertEquals(0, shown("video"));
        GameAds.ShowFullVideoAd();
        assertEquals(1, shown("video 999113301"));
        assertEquals(0, shown("interstitial"));
        closeAds();
        assertEquals(1, shown("interstitial 999113303"));
    }

    @Test
    public void timedFullVideoNeedsMoreThanItsWholeMinutes() {
        // At 119 s nothing shows and at 120 s the video shows, so the threshold lies between them.
        GameAds.lastshowAdTime = ago(119);
        GameAds.ShowTimeFullVideoAd();
        assertEquals(0, shown("video"));
        GameAds.lastshowAdTime = ago(120);
        GameAds.ShowTimeFullVideoAd();
        assertEquals(1, shown("video 999113301"));
        assertTrue(System.currentTimeMillis() - GameAds.lastshowAdTime < 1000);
        // The counter reads 2 after the two timed calls, the first of which showed nothing.
        assertEquals(2, GameAds.showFullVideoNum);
    }

    @Test
    public void interstitialIsOnScreenUntilClosed() {
        GameAds.ShowInterstitialAd();
        assertTrue(GameAds.isShowAd);
        closeAds();
        assertFalse(GameAds.isShowAd);
    }

    @Test
    public void timedInterstitialMovesTheClockOnlyWhenShown() {
        // The interstitial needs 360 s: 359 s shows nothing, and a show moves the clock to now.
        GameAds.lastshowAdTime = ago(359);
        GameAds.ShowTimeInterstitialAd();
        assertEquals(0, shown("interstitial"));
        GameAds.lastshowAdTime = ago(360);
        GameAds.ShowTimeInterstitialAd();
        assertEquals(1, shown("interstitial 999113303"));
        assertTrue(System.currentTimeMillis() - GameAds.lastshowAdTime < 1000);

        // After a failed init, the show fails with 1002 and the clock must keep its old value.
        GameAds.APP_KEY = "";
        GameAds.Init(activity);
        long before = ago(400);
        GameAds.lastshowAdTime = before;
        GameAds.ShowTimeInterstitialAd();
        assertTrue(logs("GameAds").stream().anyMatch(m -> m.startsWith("ShowInterstitialAd: code: 1002")));
        assertEquals(before, GameAds.lastshowAdTime);
    }

    @Test
    public void bannerIsShownUntilClosed() {
        GameAds.ShowBannerAd();
        assertTrue(GameAds.isbannerShowAd);
        assertEquals(1, shown("banner 999113302"));
        closeAds();
        assertFalse(GameAds.isbannerShowAd);
    }

    @Test
    public void timedBannerWaitsAMinuteAndStopsAfterFiveCloses() {
        // A banner needs 60 s since the last ad. Each of the five rounds shows and closes one
        // banner.
        GameAds.lastshowAdTime = ago(59);
        GameAds.ShowTimeBannerAd();
        assertEquals(0, shown("banner"));
        for (int i = 1; i <= 5; i++) {
            GameAds.lastshowAdTime = ago(60);
            GameAds.ShowTimeBannerAd();
            closeAds();
            assertEquals(i, shown("banner 999113302"));
        }
        // After five closes, even 600 s shows no further banner; the total stays at five.
        GameAds.lastshowAdTime = ago(600);
        GameAds.ShowTimeBannerAd();
        assertEquals(5, shown("banner"));
    }
}
