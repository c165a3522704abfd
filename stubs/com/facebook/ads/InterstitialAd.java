// Stand-in for the Facebook Audience Network SDK's InterstitialAd: ads are not rebuilt here (see README).
// A load reports itself loaded through the listener; show() logs a line naming the placement.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        Log.i("FacebookAdsStandIn", "show interstitial " + placementId);
        return loaded;
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
