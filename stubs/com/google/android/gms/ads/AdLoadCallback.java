package com.google.android.gms.ads;

// Stand-in for Google Mobile Ads, which no registry here serves: an ad is a plain closable view.
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }
}
