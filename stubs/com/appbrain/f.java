package com.appbrain;

import android.content.Context;

/**
 * Stand-in for the AppBrain SDK's start-up entry point: the service is not served here, so there
 * is nothing to start.
 */
public class f {
    public static void a(Context context) {
    }
}
