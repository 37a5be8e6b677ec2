/*
 * Shows the result of a voice bill query. initData reads a serialized BillResultVO from the
 * launching intent and passes it to showPage, which shows and speaks the spoken text and the tips.
 * It then either fills in the total cost, the date range and up to four detail items, or switches
 * to the error layout. The detail views and the error icon and text share one screen, and
 * showDetailView and showErrorView toggle them, so every outcome calls one of the two before
 * setting content. showPage uses the views and adapter bound in initView, so those must be set up
 * before any data is shown.
 */
package com.yunos.voice.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriria.voicesdk.ASRNotify;
import com.zalriria.voicesdk.bean.BillDo;
import com.yunos.tv.core.aqm.ActGloballyUnique;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.trade.BillResultVO;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.trade.TradeBillResultDO;
import com.yunos.tvtaobao.biz.base.BaseMVPActivity;
import com.yunos.voice.R;
import com.yunos.voice.adapter.BillQueryAdapter;
import com.yunos.voice.contract.BillQueryContract;
import com.yunos.voice.presenter.BillQueryPresenter;
import com.yunos.voice.utils.DecimalUtils;
import com.yunos.voice.view.AutoTextFlipView;
import com.zhiping.dev.android.logger.ZpLogger;

import java.util.List;
import java.util.Map;

@ActGloballyUnique
public class BillQueryActivity extends BaseMVPActivity<BillQueryPresenter> implements BillQueryContract {

    private static final String TAG = "BillQueryActivity";

    /**
     * Caps the detail grid at four items, which is two rows in the two-column grid.
     */
    private final int MAX_SHOW_ITEM_NUM = 4;
    /**
     * Neither error type has its own case in showErrorInfo, so both show the general icon and the
     * ask-again message.
     */
    private final String TYPE_ERROR_UNKNOW = "UNKNOW";
    private final String TYPE_ERROR_NETWORK = "ERROR_NETWORK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected BillQueryPresenter createPresenter() {
        // The activity serves as both the context and the contract view the presenter calls back
        // into.
        return new BillQueryPresenter(this, this);
    }

    protected int provideContentViewId() {
        return R.layout.activity_bill_query;
    }

    @Override
    public void initView() {
        super.initView();
        tvTTS = (TextView) findViewById(R.id.voice_chat_content);
        atvTips = (AutoTextFlipView) findViewById(R.id.voice_chat_remind);
        tvTotalCost = (TextView) findViewById(R.id.tv_bill_query_total_cost);
        tvTimeRange = (TextView) findViewById(R.id.tv_billquery_time_range);
        ivErrorIcon = (ImageView) findViewById(R.id.iv_bill_query_error_icon);
        tvErrorInfo = (TextView) findViewById(R.id.tv_bill_query_error_info);
        rvDetails = (RecyclerView) findViewById(R.id.rv_bill_detail_items);
        // Two columns, so the four-item cap fills at most two rows.
        rvDetails.setLayoutManager(new GridLayoutManager(this, 2));
        billAdapter = new BillQueryAdapter(this);
        rvDetails.setAdapter(billAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // 1. 获取用户话单数据
        billResultVO = (BillResultVO) getIntent().getExtras().getSerializable("data");
        ZpLogger.d(TAG, "BillQueryActivity.initData billResultVO=" + billResultVO);
        //2. show页面
        if (billResultVO != null)
            showPage(billResultVO);
    }

    /**
     * 通过服务返回的model结构体，来展示话单查询数据
     *
     * @param billData
     */
    @Override
    public void showPage(BillResultVO billData) {
        if (billData == null) {//model实体空
            showErrorInfo(TYPE_ERROR_UNKNOW);
            return;
        }
        // Runs before the trade result is checked, so the spoken text and tips appear and are
        // played even on the business-error paths below.
        showTTS(billData.getSpoken());
        showTips(billData.getTips());

        TradeBillResultDO billResultDo = billData.getTradeBillResultDO();
        if (billResultDo == null) {
            showErrorInfo("EMPTY_DATA");
            return;
        }
        // A null or empty code is treated as an unknown error.
        if (!TextUtils.isEmpty(billResultDo.getCode())) {
            if (billResultDo.getCode().equals("OK")) {//业务正常
                if (billResultDo.getModel() == null) {
                    showErrorInfo("EMPTY_DATA");//EMPTY_DATA 没有消费记录哦
                } else {
                    showDetailView();
                    String origDesc = billResultDo.getModel().getAmounts();
                    // 金额单位为分，转换为元
                    Double dataDesc = Double.parseDouble(origDesc) / 100;
                    tvTotalCost.setText(DecimalUtils.keep2Decimal(dataDesc) + "元");

                    // The range comes from the outer BillResultVO, not from the trade model.
                    tvTimeRange.setText(billData.getBeginTime() + " 至 " + billData.getEndTime());

                    List<BillDo> itemLists = billResultDo.getModel().getDetailDOList();
                    // subList returns a view of the first four entries, so six items shrink to
                    // four; a null list is passed to the adapter unchanged.
                    if (itemLists != null && itemLists.size() > MAX_SHOW_ITEM_NUM) {
                        itemLists = itemLists.subList(0, MAX_SHOW_ITEM_NUM);
                    }
                    billAdapter.setData(itemLists);
                }
            } else {//业务异常
                // A non-empty errorCode is preferred over the code; a value with no case in
                // showErrorInfo falls to the general message.
                if (!TextUtils.isEmpty(billResultDo.getErrorCode()))
                    showErrorInfo(billResultDo.getErrorCode());
                else
                    showErrorInfo(billResultDo.getCode());
            }
        } else {
            showErrorInfo(TYPE_ERROR_UNKNOW);
        }
    }

    private void showTTS(String tts) {
        tvTTS.setText(tts);
        // Besides showing the text, this asks the ASRNotify singleton to play it as speech.
        ASRNotify.getInstance().playTTS(tts);
    }

    /**
     * 展示到页面上
     *
     * @param tips
     */
    private void showTips(List<String> tips) {
        if (tips != null) {
            // A null tip list leaves the flip view in whatever state it already had.
            if (atvTips.getVisibility() == View.GONE)
                atvTips.setVisibility(View.VISIBLE);
            atvTips.setData(tips);
        }
    }

    /**
     * 展示服务异常、网络异常
     *
     * @param errorInfo
     */
    @Override
    public void showError(String errorInfo) {
        // The progress dialog is hidden first; errorInfo is only spoken and shown in the speech
        // line, while the error area shows the generic network-type message.
        showProgressDialog(false);
        showTTS(errorInfo);
        //展示错误页面
        showErrorInfo(TYPE_ERROR_NETWORK);
    }

    /**
     * @param error 错误类型
     */
    private void showErrorInfo(String error) {
        ZpLogger.i(TAG, "BillQueryActivity.showErrorInfo=" + error);
        showErrorView();
        switch (error) {
            // Also used internally when the result object or its model is null.
            case "EMPTY_DATA":
                ivErrorIcon.setImageResource(R.drawable.icon_full_error_no_info);
                tvErrorInfo.setText("没有消费记录哦");
                break;
            case "DATETIME_NOT_IDENTIFY":
                ivErrorIcon.setImageResource(R.drawable.icon_full_error_time);
                tvErrorInfo.setText("查询的时间不够精确哦");
                break;
            case "DATETIME_BEGIN_ERROR":
                ivErrorIcon.setImageResource(R.drawable.icon_full_error_time);
                tvErrorInfo.setText("只知道过去的淘宝账单哦");
                break;
            case "DATETIME_RANGE_ERROR":
                ivErrorIcon.setImageResource(R.drawable.icon_full_error_time);
                tvErrorInfo.setText("只知道过去3个月的淘宝账单哦");
                break;
            case TYPE_ERROR_UNKNOW:
            case TYPE_ERROR_NETWORK:
            default:
                ivErrorIcon.setImageResource(R.drawable.icon_full_error_general);
                tvErrorInfo.setText("再说一遍呗，我会努力的");
                break;
        }
    }

    @Override
    public void showProgressDialog(boolean show) {
        OnWaitProgressDialog(show);
    }

    /**
     * 如果当前正常展示，则隐藏异常页面
     * 如果正常页面已显示，则不需要再显示
     */
    private void showDetailView() {
        // Only GONE and VISIBLE are flipped; a view left INVISIBLE by the layout stays as it is.
        if (ivErrorIcon.getVisibility() == View.VISIBLE)
            ivErrorIcon.setVisibility(View.GONE);
        if (tvErrorInfo.getVisibility() == View.VISIBLE)
            tvErrorInfo.setVisibility(View.GONE);

        if (tvTotalCost.getVisibility() == View.GONE)
            tvTotalCost.setVisibility(View.VISIBLE);
        if (tvTimeRange.getVisibility() == View.GONE)
            tvTimeRange.setVisibility(View.VISIBLE);
        if (rvDetails.getVisibility() == View.GONE)
            rvDetails.setVisibility(View.VISIBLE);

    }

    /**
     * Mirror of showDetailView: the detail views are hidden and the error icon and text are shown,
     * again touching only GONE and VISIBLE states.
     */
    private void showErrorView() {
        if (tvTimeRange.getVisibility() == View.VISIBLE)
            tvTimeRange.setVisibility(View.GONE);
        if (rvDetails.getVisibility() == View.VISIBLE)
            rvDetails.setVisibility(View.GONE);
        if (tvTotalCost.getVisibility() == View.VISIBLE)
            tvTotalCost.setVisibility(View.GONE);

        if (ivErrorIcon.getVisibility() == View.GONE)
            ivErrorIcon.setVisibility(View.VISIBLE);
        if (tvErrorInfo.getVisibility() == View.GONE)
            tvErrorInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public String getFullPageName() {
        // Page name reported for this screen.
        return "Page_TV_voice_CheckBill";
    }

    @Override
    public Map<String, String> getPageProperties() {
        Map<String, String> properties = super.getPageProperties();
        // Adds the spm-cnt entry to the property map returned by the base class before handing it
        // back.
        properties.put("spm-cnt", "a2o0j.12724128");
        return properties;
    }

    private TextView tvTTS;
    private AutoTextFlipView atvTips;

    private TextView tvTotalCost;
    private TextView tvTimeRange;
    private ImageView ivErrorIcon;
    private TextView tvErrorInfo;
    private RecyclerView rvDetails;

    private BillQueryAdapter billAdapter;
    /**
     * Set once in initData from the intent and not read again in this class.
     */
    private BillResultVO billResultVO;
}
