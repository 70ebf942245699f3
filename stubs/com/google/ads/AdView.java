// Stand-in for the AdMob SDK's AdView, which no package registry serves: a plain view that
// layout/main holds. There is no ad network here, so every request fails.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Fails at once inside this call; the AdMob SDK fetches an ad.
     */
    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NETWORK_ERROR);
        }
    }

    public void destroy() {
        adListener = null;
    }
}
