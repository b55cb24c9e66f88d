/* Stand-in for Google Mobile Ads (com.google.android.gms.ads); it serves no ad. */
package com.google.android.gms.ads;

public class AdRequest {
    /** The code of "no ad to show", the answer to every load. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
