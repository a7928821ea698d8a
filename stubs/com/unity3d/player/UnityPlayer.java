// Stand-in for Unity's player, which can't be had here: logs the message it would hand to the game.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    /**
     * Calls no game object, unlike Unity's, which invokes the named method with the message.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("UnityPlayer", gameObject + "." + method + "(\"" + message + "\")");
    }
}
