/*
 * Channel values that TvOptionsConfig can append to its option string.
 */
package com.yunos.tv.core.config;

public enum TvOptionsChannel {
    FAST_ORDER
}
