package com.nova.log;

import android.content.Context;

/**
 * Stand-in for the maker's library com.nova.log, which is not served: on a device this prepares
 * the maker's ad settings; here there are no ads, so it has nothing to prepare.
 */
public class GetAllData {
    public static void init(Context context) {
    }
}
