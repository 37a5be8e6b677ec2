/*
 * Sends a bill-check request for a spoken time range and passes request errors to the attached
 * BillQueryContract view. onBillQuery builds a CheckBillRequest from the time text and the start
 * and end values. It hands that request to the shared BusinessRequest together with a listener
 * that holds the activity only through a WeakReference, so a pending request does not keep the
 * activity reachable.
 */
package com.yunos.voice.presenter;

import com.alibaba.fastjson.JSON;
import com.zalriria.voicesdk.request.CheckBillRequest;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.trade.TradeBillResultDO;
import com.yunos.tvtaobao.biz.activity.BaseActivity;
import com.yunos.tvtaobao.biz.base.BasePresenter;
import com.yunos.tvtaobao.biz.base.IModel;
import com.yunos.tvtaobao.biz.listener.BizRequestListener;
import com.yunos.tvtaobao.biz.request.BusinessRequest;
import com.yunos.voice.contract.BillQueryContract;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class BillQueryPresenter extends BasePresenter<IModel, BillQueryContract> {
    private BaseActivity baseActivity;

    public BillQueryPresenter(BaseActivity baseActivity, BillQueryContract billQueryContract) {
        super(billQueryContract);
        this.baseActivity = baseActivity;
    }

    public void onBillQuery(String timeText, String start, String end) {
        CheckBillRequest checkBillRequest = new CheckBillRequest(timeText, start, end);
        // Each call creates a new listener, so overlapping queries each report their own error to
        // the same view.
        BusinessRequest.getBusinessRequest().baseRequest(checkBillRequest, new BillRequestListener(new WeakReference<BaseActivity>(baseActivity)), true);
    }

    private class BillRequestListener extends BizRequestListener<JSONObject> {

        public BillRequestListener(WeakReference<BaseActivity> baseActivityRef) {
            super(baseActivityRef);
        }

        @Override
        public boolean onError(int errorCode, String errorInfo) {
            // The server's error text is shown as is; the error code is not used.
            mRootView.showError(errorInfo);
            return false;
        }

        @Override
        public void onSuccess(JSONObject response) {
            // The reply is read into a TradeBillResultDO through fastjson by going through its
            // JSON string form.
            TradeBillResultDO tradeBillResultDO = JSON.parseObject(response.toString(), TradeBillResultDO.class);
        }

        @Override
        public boolean ifFinishWhenCloseErrorDialog() {
            // Returning false answers the base listener's ifFinishWhenCloseErrorDialog query for
            // this request.
            return false;
        }
    }
}
