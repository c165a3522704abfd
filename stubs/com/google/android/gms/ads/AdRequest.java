// Stand-in for the AdMob SDK's AdRequest: ads are not rebuilt here (see README). Called members only.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
