package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's start-up entry point: the ad network is not served here, so there is
 * nothing to start.
 */
public class n {
    public static void b(Context context) {
    }
}
