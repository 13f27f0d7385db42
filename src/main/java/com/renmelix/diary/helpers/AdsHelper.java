package com.renmelix.diary.helpers;

import android.app.Activity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Stand-in for the app's access to the ad service, which is not rebuilt here. It never loads an
 * ad and calls no listener: no banner, native or interstitial is ever shown, so showExitInterstitial()
 * is always false and back leaves the screen.
 */
public class AdsHelper {

    /** The callbacks a screen gets from the ad service; empty unless a screen overrides them. */
    public interface AdsHelperListener {
        default void onBannerLoaded(AdView ad) {
        }

        default void onInterstitialLoaded(String action) {
        }

        default void onInterstitialFailed(String action) {
        }

        default void onRewardVideoLoaded(String action) {
        }

        default void onRewardVideoAmount(String action, int amount) {
        }

        default void onRewardVideoCompleted(String action) {
        }

        default void onLoadingSplashClose() {
        }

        default void onNativeLoaded(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        }

        default void onNativeFailedToLoad() {
        }

        default void onInterstitialClosed(String action) {
        }

        default void onRewardVideoClosed(String action) {
        }

        default void onBannerClicked() {
        }

        default void onNativeClicked() {
        }
    }

    private static AdsHelper instance;

    private AdsHelperListener listener;

    /** Makes the one instance that getInstance() returns from now on. */
    public AdsHelper(Activity activity, AdsHelperListener listener) {
        this.listener = listener;
        instance = this;
    }

    /** Null until the first screen has made the helper. */
    public static AdsHelper getInstance() {
        return instance;
    }

    public void setAdsHelperListener(AdsHelperListener listener) {
        this.listener = listener;
    }

    public void setAdsOrder(boolean banner, boolean nativeAd, boolean interstitial, boolean rewardVideo,
                            boolean exitInterstitial, boolean splash, AdsHelperListener listener) {
        this.listener = listener;
    }

    public void showInterstitialForAction(Activity activity, String action) {
    }

    /** True when an exit ad is shown and will close the screen; never, here. */
    public boolean showExitInterstitial() {
        return false;
    }

    public void clear() {
    }

    public void initBanner(Activity activity) {
    }

    public void initNative(Activity activity, boolean reload) {
    }
}
