/*
 * Stand-in for the analytics service, which is not rebuilt here: each hit is written to the log,
 * and the current page is the one BaseActivity reported last.
 */
package com.yunos.tv.core.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Utils {
    private static final String TAG = "Utils";
    private static String sCurrentPage;

    public static Map<String, String> getProperties() {
        return new HashMap<>();
    }

    public static void utPageAppear(String page, Map<String, String> properties) {
        sCurrentPage = page;
        Log.i(TAG, "page " + page + " " + properties);
    }

    public static String utGetCurrentPage() {
        return sCurrentPage;
    }

    public static void utControlHit(String page, String control, Map<String, String> properties) {
        Log.i(TAG, "click " + page + " " + control + " " + properties);
    }

    public static void utExposeHit(String page, String event, Map<String, String> properties) {
        Log.i(TAG, "expose " + page + " " + event + " " + properties);
    }

    public static void updateNextPageProperties(String spm) {
        Log.i(TAG, "next page spm " + spm);
    }
}
