/*
 * Stand-in for the image loader library's failure reason: the error that stopped a load.
 */
package com.tvlife.imageloader.core.assist;

public class FailReason {
    private final Throwable mCause;

    public FailReason(Throwable cause) {
        mCause = cause;
    }
}
