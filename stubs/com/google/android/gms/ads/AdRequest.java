package com.google.android.gms.ads;

// Stand-in for Google Mobile Ads, which no registry here serves: an ad is a plain closable view.
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
