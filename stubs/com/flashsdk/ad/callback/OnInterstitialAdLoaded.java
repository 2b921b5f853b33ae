package com.flashsdk.ad.callback;

import com.google.android.gms.ads.interstitial.InterstitialAd;

// Replacement for the com.flashsdk library, which no registry serves: written from this project's calls.
public interface OnInterstitialAdLoaded {
    void onAdLoaded(InterstitialAd interstitialAd);
}
