/*
 * Wraps the MetaAdApi SDK so the Unity game can show rewarded videos, full-screen videos,
 * interstitials and banners through static calls. Every method shares the static flags below: the
 * SDK callbacks set them, and the video close handlers read them to decide on a reward or a
 * follow-up ad. Init should run first, because it sets the time baseline. The Time* variants
 * measure whole minutes since lastshowAdTime with getdifftime. A rewarded video that closes after
 * it showed is reported to GameAdsCallback and, in the String variant, to Unity through
 * UnitySendMessage.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;

import java.util.Date;

public class GameAds {
    /**
     * Shared by all video flows. onAdShow and onAdReward set it true, and onAdShowFailed sets it
     * false. Each onAdClose reads it, so the value left by the last callback decides the outcome.
     */
    static boolean isShowSucceed = false;
    static boolean isInitSucceed = false;
    /**
     * True from a video or interstitial onAdShow until its onAdClose. TimeAdControle reads it to
     * skip a timed video while an ad is on screen.
     */
    static boolean isShowAd = false;
    /**
     * Banner counterpart of isShowAd, which TimeAdControle checks before it requests a new banner.
     */
    static boolean isbannerShowAd = false;
    //全屏插屏间隔参数
    static  int showFullVideoNum = 0;
    /**
     * A full video is shown only when the incremented counter is divisible by this value. With 1
     * every call shows; with 3 only calls 3, 6 and 9. A value of 0 would throw
     * ArithmeticException.
     */
    static  int showFullVideoModulus = 1;
    //插屏和banner的关闭间隔参数
    static long lastshowAdTime = 0;
    /**
     * Counts banner closes in ShowTimeBannerAd. At 5, timed banners stop for the rest of the
     * process.
     */
    static int closeBannerNum =0;
    /**
     * These gap thresholds are whole minutes kept as strings and parsed at every call, so each
     * must be a decimal integer. The banner gate uses >=, while the interstitial and full-video
     * gates use >.
     */
    static String BannerShowDiffTime = "1";
    static String InterstitialShowDiffTime = "5";
    static String FullVideoShowDiffTime = "1";

    static String APP_KEY = "YOUR_APP_KEY";
    /**
     * Each placement id is parsed with Integer.parseInt at every show call, so it must fit in an
     * int.
     */
    static String rewardVideoPlacementId = "999113300";
    static String BannerPlacementId = "999113302";
    static String FullVideoPlacementId = "999113301";
    static String InterstitialPlacementId = "999113303";

    /**
     * Init resets the timing baseline first, so timed ads wait a full gap after start-up. It
     * passes the application context rather than the activity. Both init callbacks only log.
     */
    public static void Init(Activity activity) {
        lastshowAdTime = System.currentTimeMillis();
        MetaAdApi.get().init(activity.getApplication(), APP_KEY, new InitCallback() {
            @Override
            public void onInitSuccess() {
                Log.d("GameAds", "onInitSuccess");
            }

            @Override
            public void onInitFailed(int code, String msg) {
                Log.d("GameAds", String.format("onInitFailed: code: %1d,  msg: %2s", code, msg));
            }
        });
    }

    /**
     * Behaves like the no-argument ShowVideoAd, but on close it also sends "true" or "false" as
     * ShowVideoResult to the GameAdsManager object in Unity.
     */
    public static void ShowVideoAd(String AdState) {
        Log.d("GameAds", "调用ShowVideoAd");
        MetaAdApi.get().showVideoAd(Integer.parseInt(rewardVideoPlacementId), new IAdCallback.IVideoIAdCallback() {

            @Override
            public void onAdClickSkip() {
                //点击跳过
            }

            @Override
            public void onAdReward() {
                Log.d("GameAds", "完整播放，可给予奖励");
                isShowSucceed = true;
            }

            @Override
            public void onAdClose(Boolean aBoolean) {
                Log.d("GameAds", "onAdClose(Boolean aBoolean)");
            }

            @Override
            public void onAdShow() {
                Log.d("GameAds", "播放成功");
                isShowAd = true;
                // Because showing alone sets success, onAdClose reports a reward for any video
                // that displayed, whether or not onAdReward fired.
                isShowSucceed = true;
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                isShowSucceed = false;
                Log.d("GameAds", String.format("onAdShowFailed: code: %1d,  msg: %2s", code, msg));
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
                Log.d("GameAds", "关闭播放页面");
                isShowAd = false;
                // Only onAdClose ends the flow; the reward and the Unity message depend on the
                // flag as the earlier callbacks left it.
                if (isShowSucceed) {
                    Log.d("GameAds", "GameAds.isShowSucceed  true");
                    GameAdsCallback.onAdReward();
                    UnityPlayer.UnitySendMessage("GameAdsManager", "ShowVideoResult", "true");
                } else {
                    Log.d("GameAds", "GameAds.isShowSucceed  false");
                    UnityPlayer.UnitySendMessage("GameAdsManager", "ShowVideoResult", "false");
                }

            }
        });
    }

    /**
     * This variant is the one the TimeAdControle timer calls. On success it notifies only
     * GameAdsCallback and sends nothing to Unity.
     */
    public static void ShowVideoAd() {
        Log.d("GameAds", "调用ShowVideoAd");
        MetaAdApi.get().showVideoAd(Integer.parseInt(rewardVideoPlacementId), new IAdCallback.IVideoIAdCallback() {

            @Override
            public void onAdClickSkip() {
                //点击跳过
            }

            @Override
            public void onAdReward() {
                Log.d("GameAds", "完整播放，可给予奖励");
                isShowSucceed = true;
            }

            @Override
            public void onAdClose(Boolean aBoolean) {
                Log.d("GameAds", "onAdClose(Boolean aBoolean)");
            }

            @Override
            public void onAdShow() {
                Log.d("GameAds", "播放成功");
                isShowAd = true;
                isShowSucceed = true;
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                isShowSucceed = false;
                Log.d("GameAds", String.format("onAdShowFailed: code: %1d,  msg: %2s", code, msg));
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
                Log.d("GameAds", "关闭播放页面");
                isShowAd = false;
                if (isShowSucceed) {
                    Log.d("GameAds", "GameAds.isShowSucceed  true");
                    GameAdsCallback.onAdReward();
                } else {
                    Log.d("GameAds", "GameAds.isShowSucceed  false");
                }

            }
        });
    }


    public static void ShowFullVideoAd() {
        // The counter is incremented before the test, so with modulus 1 the first call already
        // shows.
        showFullVideoNum = showFullVideoNum + 1;
        if (showFullVideoNum % showFullVideoModulus == 0) {
            Log.d("GameAds", "调用ShowFullVideoAd");
            MetaAdApi.get().showVideoAd(Integer.parseInt(FullVideoPlacementId), new IAdCallback.IVideoIAdCallback() {
                @Override
                public void onAdClickSkip() {
                    //点击跳过
                }

                @Override
                public void onAdReward() {
                    isShowSucceed = true;
                }

                @Override
                public void onAdClose(Boolean aBoolean) {
                }

                @Override
                public void onAdShow() {
                    Log.d("GameAds", "播放全屏成功");
                    isShowAd = true;
                    isShowSucceed = true;
                }

                @Override
                public void onAdShowFailed(int code, String msg) {
                    isShowSucceed = false;
                    Log.d("GameAds", String.format("onAdShowFailed: code: %1d,  msg: %2s", code, msg));
                }

                @Override
                public void onAdClick() {
                }
                @Override
                public void onAdClose() {
                    isShowAd = false;
                    if (isShowSucceed) {
                        Log.d("GameAds", "GameAds.isShowSucceed  true");
                        // When a full video closes after showing, an interstitial is chained right
                        // away.
                        ShowInterstitialAd();
                    } else {
                        Log.d("GameAds", "GameAds.isShowSucceed  false");
                    }
                }
            });
        }
    }
    /**
     * The modulus gate is applied first and then the time gate. The counter still advances when
     * the time gate blocks.
     */
    public static void ShowTimeFullVideoAd(){
        showFullVideoNum = showFullVideoNum + 1;
        if (showFullVideoNum % showFullVideoModulus == 0) {
                long curtime = System.currentTimeMillis();
                long diffmin = getdifftime(new Date(curtime), new Date(lastshowAdTime));
                // diffmin is truncated to whole minutes, so a threshold of "1" needs diffmin of 2,
                // that is at least 120000 ms. At 119999 ms, diffmin is 1 and the ad is blocked.
                if (diffmin > Integer.parseInt(FullVideoShowDiffTime)) {
                    Log.d("GameAds", "调用ShowTimeFullVideoAd");
                    MetaAdApi.get().showVideoAd(Integer.parseInt(FullVideoPlacementId), new IAdCallback.IVideoIAdCallback() {
                        @Override
                        public void onAdClickSkip() {
                            //点击跳过
                        }

                        @Override
                        public void onAdReward() {
                            isShowSucceed = true;
                        }

                        @Override
                        public void onAdClose(Boolean aBoolean) {
                        }

                        @Override
                        public void onAdShow() {
                            Log.d("GameAds", "播放全屏成功");
                            isShowAd = true;
                            isShowSucceed = true;
                            // The request time captured before the call is stored, and only on a
                            // successful show, so a failed show leaves the gate where it was.
                            lastshowAdTime = curtime;
                        }

                        @Override
                        public void onAdShowFailed(int code, String msg) {
                            isShowSucceed = false;
                            Log.d("GameAds", String.format("onAdShowFailed: code: %1d,  msg: %2s", code, msg));
                        }

                        @Override
                        public void onAdClick() {
                        }

                        @Override
                        public void onAdClose() {
                            isShowAd = false;
                            if (isShowSucceed) {
                                Log.d("GameAds", "GameAds.isShowSucceed  true");
                            } else {
                                Log.d("GameAds", "GameAds.isShowSucceed  false");
                            }
                        }
                    });
                }
            }
    }

    /**
     * The untimed interstitial neither checks nor updates lastshowAdTime, so it does not affect
     * the timed gates.
     */
    public static void ShowInterstitialAd() {
        Log.d("GameAds", "调用ShowInterstitialAd");
        MetaAdApi.get().showInterstitialAd(Integer.parseInt(InterstitialPlacementId), new IAdCallback() {
            @Override
            public void onAdShow() {
                Log.d("GameAds", "播放成功");
                isShowAd = true;
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                Log.d("GameAds", String.format("ShowInterstitialAd: code: %1d,  msg: %2s", code, msg));
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
                isShowAd = false;
            }
        });
    }
    public static void ShowTimeInterstitialAd(){
        long curtime = System.currentTimeMillis();
        long diffmin = getdifftime(new Date(curtime), new Date(lastshowAdTime));
        // With "5", at least 6 whole minutes must have passed since lastshowAdTime.
        if (diffmin > Integer.parseInt(InterstitialShowDiffTime)) {
            Log.d("GameAds", "调用ShowTimeInterstitialAd");
            MetaAdApi.get().showInterstitialAd(Integer.parseInt(InterstitialPlacementId), new IAdCallback() {
                @Override
                public void onAdShow() {
                    Log.d("GameAds", "播放成功");
                    isShowAd = true;
                    lastshowAdTime = curtime;
                }

                @Override
                public void onAdShowFailed(int code, String msg) {
                    Log.d("GameAds", String.format("ShowInterstitialAd: code: %1d,  msg: %2s", code, msg));
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onAdClose() {
                    isShowAd = false;
                }
                });

            }

    }

    /**
     * The untimed banner, used by the TimeAdControle timer. It ignores closeBannerNum and
     * lastshowAdTime.
     */
    public static void ShowBannerAd() {
        Log.d("GameAds", "调用ShowBannerAd");
        MetaAdApi.get().showBannerAd(Integer.parseInt(BannerPlacementId), new IAdCallback() {
            @Override
            public void onAdShow() {
                isbannerShowAd = true;
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                Log.d("GameAds", String.format("ShowBannerAd: code: %1d,  msg: %2s", code, msg));
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {
                isbannerShowAd = false;
            }
        });
    }
    public static void ShowTimeBannerAd() {
        if (closeBannerNum < 5){
            long curtime = System.currentTimeMillis();
            long diffmin = getdifftime(new Date(curtime), new Date(lastshowAdTime));
            // Uses >=, so with "1" exactly 60000 ms since the last timed show is enough.
            if (diffmin >= Integer.parseInt(BannerShowDiffTime)) {
                Log.d("GameAds", "调用ShowTimeBannerAd");
                MetaAdApi.get().showBannerAd(Integer.parseInt(BannerPlacementId), new IAdCallback() {
                    @Override
                    public void onAdShow() {
                        isbannerShowAd = true;
                        lastshowAdTime = curtime;
                    }

                    @Override
                    public void onAdShowFailed(int code, String msg) {
                        Log.d("GameAds", String.format("ShowBannerAd: code: %1d,  msg: %2s", code, msg));
                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdClose() {
                        isbannerShowAd = false;
                        // Only closes of timed banners count toward the limit of 5.
                        closeBannerNum++;
                    }
                });
            }
        }
    }
    // 返回两个时间之间相差的总分钟数
    private static long getdifftime(Date curdata,Date lastdata){
        // Day, hour, min and second are used only for the log; the return value is the total
        // difference in minutes, truncated toward zero. Example: 3725000 ms logs min 2 and second
        // 5 (hour 1) and returns 62. If the current time is earlier than lastdata, the result is
        // negative and every gate blocks.
        long difftime = curdata.getTime()- lastdata.getTime();//得到两个时间戳之间的差
        long day = difftime /(24*60*60*1000);//天 long 86400000 = (24*60*60*1000)一天
        long hour =(difftime /(60*60*1000)-day*24);//小时
        long min =((difftime /(60*1000))-day*24*60-hour*60);//分钟
        long second=(difftime/1000-day*24*60*60-hour*60*60-min*60);//秒
        Log.d("GameAds", String.format("min : %d ,second : %d",min,second));
        return difftime /(60*1000);
    }

}
