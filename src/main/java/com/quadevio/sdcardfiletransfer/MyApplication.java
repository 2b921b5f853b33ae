package com.quadevio.sdcardfiletransfer;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Keeps one app-open ad loaded, once consent allows ad requests, and shows it on request.
 */
public class MyApplication extends Application {

    public interface OnShowAdCompleteListener {
        void onAdDismissedFullScreenContent();

        void onShowAdComplete();
    }

    private AppOpenAd appOpenAd;
    private boolean isLoadingAd = false, isShowingAd = false;

    @Override
    public void onCreate() {
        super.onCreate();
        loadAd();
    }

    private void loadAd() {
        if (isLoadingAd || appOpenAd != null || !GoogleMobileAdsConsentManager.getInstance(this).canRequestAds()) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(this, getString(R.string.ad_id_app_open), new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                isLoadingAd = false;
            }
        });
    }

    /**
     * Shows the loaded ad; its dismissal calls both listener methods. Without a loaded ad it calls
     * onShowAdComplete() at once and starts a load for the next time.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        if (isShowingAd) {
            return;
        }
        if (appOpenAd == null) {
            onShowAdCompleteListener.onShowAdComplete();
            loadAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                onShowAdCompleteListener.onAdDismissedFullScreenContent();
                onShowAdCompleteListener.onShowAdComplete();
                loadAd();
            }
        });
        isShowingAd = true;
        appOpenAd.show(activity);
    }
}
