/*
 * The base setup runs first, so AppInfo and the unique-instance check are done before the layout
 * and presenter exist.
 */
package com.yunos.tvtaobao.biz.base;

import android.os.Bundle;

import com.yunos.tvtaobao.biz.activity.BaseActivity;

/**
 * Sets the content view, creates the presenter, then calls initView and initData in that order.
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends BaseActivity {
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideContentViewId());
        mPresenter = createPresenter();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown; createPresenter must not return null, because this call is
        // unconditional.
        mPresenter.onDestroy();
    }

    protected abstract P createPresenter();

    protected abstract int provideContentViewId();

    public void initView() {
    }

    public void initData() {
    }
}
