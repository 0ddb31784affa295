// Stand-in for the Google Mobile Ads SDK (not rebuilt here): loadAds hands the listener as many blank
// native ads as asked for, and isLoading() stays true until the last one.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;
    private int left;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * Delivers all ads before returning; the SDK calls back later.
     */
    public void loadAds(AdRequest request, int count) {
        for (left = count; left > 0; ) {
            left--;
            listener.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
        }
    }

    public boolean isLoading() {
        return left > 0;
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
