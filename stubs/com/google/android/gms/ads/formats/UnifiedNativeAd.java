// Stand-in for the Google Mobile Ads SDK (not rebuilt here): a blank native ad.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    /** A blank ad holds nothing to release. */
    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
