package com.nova.log;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for the maker's ad library com.nova.log, which is not served: shows no banner and
 * leaves the container empty.
 */
public class FB_And_Google_banner {
    public static void loadBanner(Activity activity, RelativeLayout container) {
    }
}
