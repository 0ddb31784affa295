// Stand-in for Google's native-ad template view (not rebuilt here): the same plain placeholder as the
// banner stand-in.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends AdView {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
