/*
 * Builds a lowercase colon-separated MAC string from the first network interface that reports a
 * hardware address.
 */
package com.yunos.tv.core.util;

import android.content.Context;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class DeviceUtil {
    /**
     * The first network interface's MAC address, or Android's placeholder when none has one.
     */
    public static String initMacAddress(Context context) {
        try {
            // Interfaces are tried in the order the platform lists them; a SocketException ends
            // the search and gives the fallback.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Bytes 0x0a and 0xff give 0a:ff; %02x prints a negative byte as its
                        // unsigned value.
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (SocketException ignored) {
        }
        return "02:00:00:00:00:00";
    }
}
