/*
 * Starts one java.util.Timer thread that periodically requests a rewarded video and a banner. Each
 * request is skipped while the matching GameAds flag shows that ad type on screen. Each call to
 * DoTimeTask creates another timer.
 */
package com.unity3d.player;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class TimeAdControle {
    /**
     * Both intervals are seconds kept as strings.
     */
    static String intervaltime = "120";
    static String bannertime = "10";
    public static void DoTimeTask() {
        Timer timer = new Timer();
        // The video task first runs after 120 s and then every 120 s, on the timer thread rather
        // than the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("GameAds", "ShowVideoTimeAd");
                if (!GameAds.isShowAd) {
                    GameAds.ShowVideoAd();
                }
            }
        }, Integer.parseInt(intervaltime)*1000, Integer.parseInt(intervaltime)*1000);
        // With "10", the first banner check comes after 10 s. Because the period is multiplied by
        // 10000, it then repeats every 100 s.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("GameAds", "ShowBannerTimeAd");
                if (!GameAds.isbannerShowAd) {
                    GameAds.ShowBannerAd();
                }
            }
        },Integer.parseInt(bannertime)*1000, Integer.parseInt(bannertime)*10000);
    }
}
