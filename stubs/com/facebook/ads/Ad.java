/* Stand-in for Facebook Audience Network (com.facebook.ads); it serves no ad. */
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
