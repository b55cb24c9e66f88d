/* Stand-in for Facebook Audience Network (com.facebook.ads); it serves no ad. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
