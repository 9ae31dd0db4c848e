// Stand-in for Google Mobile Ads' banner AdView (play-services-ads is not served by any registry
// here). A plain empty FrameLayout: loadAd fetches nothing, so the banner stays blank; pause,
// resume and destroy have no ad to act on. Layout attributes (ad size, unit id) are not read.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadAd(AdRequest adRequest) {
        // No ad network here: nothing is loaded.
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
