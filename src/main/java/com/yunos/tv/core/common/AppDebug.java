/*
 * Forwards info-level messages to the Android log under the caller's tag.
 */
package com.yunos.tv.core.common;

import android.util.Log;

public class AppDebug {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
