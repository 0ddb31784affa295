// Stand-in for the Google Mobile Ads SDK (not rebuilt here): the callbacks the app overrides.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
