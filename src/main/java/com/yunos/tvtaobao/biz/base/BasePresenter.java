package com.yunos.tvtaobao.biz.base;

/**
 * Holds the view a presenter drives; the view is dropped when its activity is destroyed.
 */
public class BasePresenter<M extends IModel, V> {
    protected final String TAG = getClass().getSimpleName();
    protected V mRootView;

    public BasePresenter(V rootView) {
        mRootView = rootView;
    }

    public void onDestroy() {
        mRootView = null;
    }
}
