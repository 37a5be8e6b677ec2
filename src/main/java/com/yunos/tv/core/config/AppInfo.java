package com.yunos.tv.core.config;

import android.content.Context;

/**
 * The application context, kept by the first screen that starts.
 */
public class AppInfo {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getPackageName() {
        return sContext.getPackageName();
    }
}
