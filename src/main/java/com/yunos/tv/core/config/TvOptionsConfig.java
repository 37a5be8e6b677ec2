/*
 * Keeps three process-wide options in static fields and renders them as one string.
 */
package com.yunos.tv.core.config;

/**
 * Options sent with voice searches and read by the order page.
 */
public class TvOptionsConfig {
    private static boolean sVoice;
    private static boolean sSystem;
    private static TvOptionsChannel sChannel;

    public static void setTvOptionsVoice(boolean voice) {
        sVoice = voice;
    }

    public static void setTvOptionsSystem(boolean system) {
        sSystem = system;
    }

    public static void setTvOptionsChannel(TvOptionsChannel channel) {
        sChannel = channel;
    }

    public static String getTvOptions() {
        // With voice true, system false and FAST_ORDER this yields
        // voice=true;system=false;channel=FAST_ORDER; with no channel set, the last part is
        // dropped.
        return "voice=" + sVoice + ";system=" + sSystem + (sChannel == null ? "" : ";channel=" + sChannel);
    }
}
