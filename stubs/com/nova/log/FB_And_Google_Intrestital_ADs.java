package com.nova.log;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the maker's ad library com.nova.log, which is not served: shows no interstitial.
 * showInterstitialAndOpen still opens the screen it is given, as after a closed ad.
 */
public class FB_And_Google_Intrestital_ADs {
    public static void showInterstitial(Activity activity) {
    }

    public static void showInterstitialAndOpen(Activity activity, Class<?> next) {
        activity.startActivity(new Intent(activity, next));
    }
}
