/*
 * Marks a reward only with a debug log line, which the tests search for to know a reward was
 * given.
 */
package com.unity3d.player;

import android.util.Log;

public class GameAdsCallback {
    /**
     * The reward hook of both rewarded paths, called when a shown video closes; it sends no Unity
     * message, as the timer path sends none.
     */
    public static void onAdReward() {
        Log.d("GameAds", "GameAdsCallback.onAdReward");
    }
}
