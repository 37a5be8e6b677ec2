package com.yunos.tvtaobao.biz.listener;

import com.yunos.tvtaobao.biz.activity.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * Receives a request's result on the main thread, and only while its activity is alive.
 */
public abstract class BizRequestListener<T> {
    public final WeakReference<BaseActivity> mBaseActivityRef;

    public BizRequestListener(WeakReference<BaseActivity> baseActivityRef) {
        mBaseActivityRef = baseActivityRef;
    }

    public abstract boolean onError(int resultCode, String msg);

    public abstract void onSuccess(T data);

    public abstract boolean ifFinishWhenCloseErrorDialog();
}
