/* Stand-in for Google Mobile Ads (com.google.android.gms.ads); it serves no ad. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
