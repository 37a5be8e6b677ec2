package com.zalriria.voicesdk.base;

import com.yunos.tv.core.config.AppInfo;
import com.yunos.voice.R;

public class SDKInitConfig {
    /**
     * The SDK's location setting, "longitude,latitude", empty when unknown.
     */
    public static String getLocation() {
        return AppInfo.getContext().getString(R.string.sdk_location);
    }
}
