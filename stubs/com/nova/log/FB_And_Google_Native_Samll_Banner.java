package com.nova.log;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAdLayout;

/**
 * Stand-in for the maker's ad library com.nova.log, which is not served: shows no native ad and
 * leaves both containers empty.
 */
public class FB_And_Google_Native_Samll_Banner {
    public static void loadNativeBanner(Activity activity, NativeAdLayout nativeAdLayout, RelativeLayout container) {
    }
}
