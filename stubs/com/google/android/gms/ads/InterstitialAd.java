package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's full-screen ads (the ad network is not served here): no ad is ever
 * loaded, so R() stays false until a test's own call to ready(). show() then runs the callback
 * that the real ad runs when it is closed or has given its reward.
 */
public class InterstitialAd {
    private final Runnable onDone;
    private boolean ready;

    public InterstitialAd(Context context, Runnable onDone) {
        this.onDone = onDone;
    }

    /** Whether an ad is loaded and can be shown. */
    public boolean R() {
        return ready;
    }

    public void show() {
        if (ready) {
            ready = false;
            onDone.run();
        }
    }

    /** For tests only: makes one ad ready. */
    public void ready() {
        ready = true;
    }
}
