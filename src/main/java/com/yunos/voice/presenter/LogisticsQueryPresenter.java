/*
 * Fetches logistics records for a voice query and shows them four per page. Failures go to the
 * view's showError, either as one of the TYPE_ERROR constants or as the server's own code.
 * onLogisticsQuery sends a CheckOrderRequest, and its listener wraps the parsed
 * TradeLogisticsResultDo in a LogisticsResultVO before passing it to setData, the same entry point
 * used for results supplied from outside. setData checks the result and, for an OK code with
 * records, draws curPage. onPreviousPage and onNextPage move curPage through refreshPage.
 */
package com.yunos.voice.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalriria.voicesdk.bean.LogisticsDo;
import com.zalriria.voicesdk.request.CheckOrderRequest;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.trade.LogisticsResultVO;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.trade.TradeLogisticsResultDo;
import com.yunos.tvtaobao.biz.activity.BaseActivity;
import com.yunos.tvtaobao.biz.base.BasePresenter;
import com.yunos.tvtaobao.biz.base.IModel;
import com.yunos.tvtaobao.biz.listener.BizRequestListener;
import com.yunos.tvtaobao.biz.request.BusinessRequest;
import com.yunos.voice.contract.LogisticsQueryContract;
import com.zhiping.dev.android.logger.ZpLogger;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class LogisticsQueryPresenter extends BasePresenter<IModel, LogisticsQueryContract> {
    public static final String TYPE_ERROR_ILLEGAL_REQUEST = "ILLEGAL_REQUEST_PARAMETER";
    public static final String TYPE_ERROR_DATETIME_NOT_IDENTIFY = "DATETIME_NOT_IDENTIFY";
    public static final String TYPE_ERROR_EMPTY_DATA = "EMPTY_DATA";
    public static final String TYPE_ERROR_NETWORK = "ERROR_NETWORK";
    public static final String TYPE_ERROR_UNKNOW = "UNKNOW";

    /**
     * Records from the last OK result with a non-empty model; refreshPage slices pages from it.
     */
    private List<LogisticsDo> logisticsDoList;
    private final int MAX_SHOW_ITEM_NUM = 4;
    /**
     * Page counted from 1; setData draws whichever page is current without resetting it.
     */
    private int curPage = 1;
    private LogisticsResultVO logisticsResultVO;
    private BaseActivity baseActivity;

    public LogisticsQueryPresenter(BaseActivity baseActivity, LogisticsQueryContract view) {
        super(view);
        this.baseActivity = baseActivity;
    }

    /**
     * Error choice: a null VO gives TYPE_ERROR_UNKNOW, a null inner result gives
     * TYPE_ERROR_EMPTY_DATA, an empty code gives TYPE_ERROR_UNKNOW, and OK with a null or empty
     * model gives TYPE_ERROR_EMPTY_DATA.
     */
    public void setData(LogisticsResultVO logisticsResultVO) {
        this.logisticsResultVO = logisticsResultVO;
        if(logisticsResultVO == null) {
            mRootView.showError(TYPE_ERROR_UNKNOW);
        } else {
            TradeLogisticsResultDo tradeLogisticsResultDo = logisticsResultVO.getTradeLogisticsResultDo();
            if(tradeLogisticsResultDo == null) {
                mRootView.showError(TYPE_ERROR_EMPTY_DATA);
            } else if(!TextUtils.isEmpty(tradeLogisticsResultDo.getCode())) {
                if(tradeLogisticsResultDo.getCode().equals("OK")) {
                    logisticsDoList = tradeLogisticsResultDo.getModel();
                    if(logisticsDoList != null && logisticsDoList.size() != 0) {
                        refreshPage(curPage);
                    } else {
                        mRootView.showError(TYPE_ERROR_EMPTY_DATA);
                    }
                } else {
                    // A non-OK code is passed to showError, followed by the errorCode if there is
                    // one, or else the code again.
                    mRootView.showError(tradeLogisticsResultDo.getCode());
                    if(!TextUtils.isEmpty(tradeLogisticsResultDo.getErrorCode())) {
                        mRootView.showError(tradeLogisticsResultDo.getErrorCode());
                    } else {
                        mRootView.showError(tradeLogisticsResultDo.getCode());
                    }
                }
            } else {
                mRootView.showError(TYPE_ERROR_UNKNOW);
            }
        }
    }

    public void onLogisticsQuery(String key_pos, String key_logistics, String key_begin_time, String key_end_time) {
        BusinessRequest.getBusinessRequest().baseRequest(new CheckOrderRequest(key_pos, key_logistics, key_begin_time, key_end_time),
                new LogisticsRequestListener(new WeakReference<>(baseActivity)), true);
    }

    /**
     * On page 1 only the first-page message is spoken. Otherwise the message is spoken after the
     * previous page draws and before curPage is decremented.
     */
    public void onPreviousPage() {
        if(curPage == 1) {
            mRootView.onSiriResult("已经到第一页了。", null);
        } else if(refreshPage(curPage - 1)) {
            mRootView.onSiriResult("您看看这批怎么样？", null);
            --curPage;
        }

    }

    /**
     * curPage advances only when refreshPage drew something; otherwise the last-page message is
     * spoken.
     */
    public void onNextPage() {
        if(refreshPage(curPage + 1)) {
            ++curPage;
            mRootView.onSiriResult("您看看这批怎么样？", null);
        } else {
            mRootView.onSiriResult("已经到最后一页了。", null);
        }

    }

    // Shows four logistics entries per page.
    private boolean refreshPage(int page) {
        // Both branches draw logisticsDoList from startIndex to min(startIndex + 4, size). Example
        // with 10 records: page 3 has startIndex 8 and shows records 8 and 9. Page 4 has
        // startIndex 12, past the end, so nothing is drawn and false is returned.
        boolean ret = false;
        int startIndex = (page - 1) * 4;
        ZpLogger.i(TAG, TAG + ".refreshPage startIndex=" + startIndex + " ,total.size=" + logisticsDoList.size());
        if(startIndex >= 0 && startIndex < logisticsDoList.size()) {
            if(logisticsDoList.size() >= startIndex + 4) {
                List<LogisticsDo> pageItems = logisticsDoList.subList(startIndex, startIndex + 4);
                mRootView.showPage(pageItems);
                ret = true;
            } else {
                List<LogisticsDo> pageItems = logisticsDoList.subList(startIndex, logisticsDoList.size());
                mRootView.showPage(pageItems);
                ret = true;
            }
        }

        return ret;
    }

    class LogisticsRequestListener extends BizRequestListener<JSONObject> {
        public LogisticsRequestListener(WeakReference<BaseActivity> activityWeakReference) {
            super(activityWeakReference);
        }

        public boolean onError(int errorCode, String errorMsg) {
            // Any request failure is reported as TYPE_ERROR_NETWORK, whatever errorCode holds.
            mRootView.showError(TYPE_ERROR_NETWORK);
            return false;
        }

        public void onSuccess(JSONObject data) {
            ZpLogger.i(TAG, TAG + ".LogisticsRequestListener onSuccess");
            LogisticsResultVO logisticsResultVO = new LogisticsResultVO();
            // The reply is parsed as the inner result itself and wrapped in a fresh VO, so it goes
            // through the same checks in setData as data supplied from outside.
            TradeLogisticsResultDo tradeLogisticsResultDo = JSON.parseObject(data.toString(), TradeLogisticsResultDo.class);
            logisticsResultVO.setTradeLogisticsResultDo(tradeLogisticsResultDo);
            setData(logisticsResultVO);
        }

        public boolean ifFinishWhenCloseErrorDialog() {
            return false;
        }
    }
}
