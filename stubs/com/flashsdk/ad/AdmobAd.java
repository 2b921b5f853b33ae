package com.flashsdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.flashsdk.ad.callback.OnInterstitialAdLoaded;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
/** Loads AdMob ads (here through the ads stand-in in stubs/). */
public class AdmobAd {

    private static final String INTERSTITIAL_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    /** Replaces the container's content with a banner of that ad unit. */
    public static void loadAdmobBanner(Activity activity, ViewGroup container, String unitId) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(unitId);
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void loadAdmobInterstitial(Activity activity, OnInterstitialAdLoaded onInterstitialAdLoaded) {
        InterstitialAd.load(activity, INTERSTITIAL_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                onInterstitialAdLoaded.onAdLoaded(interstitialAd);
            }
        });
    }
}
