package com.yunos.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.trade.BillResultVO;
import com.yunos.voice.R;
import com.yunos.voice.TestSupport;
import com.yunos.voice.adapter.BillQueryAdapter;
import com.yunos.voice.presenter.BillQueryPresenter;
import com.zalriria.voicesdk.bean.BillDo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class BillQueryActivityTest {

    /**
     * setup drives the activity to a resumed, visible state, so all of its startup work has run
     * before the assertions.
     */
    private static BillQueryActivity open(String json) {
        Intent intent = new Intent().putExtra("data", JSON.parseObject(json, BillResultVO.class));
        return Robolectric.buildActivity(BillQueryActivity.class, intent).setup().get();
    }

    private static String text(BillQueryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTotalRangeAndAtMostFourBills() throws Exception {
        // Five bills, bill1 to bill5, each with actualPaidFee 1999, so the test can tell that the
        // fifth is left out.
        StringBuilder bills = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            bills.append(i > 1 ? "," : "").append("{auctionTitle:'bill").append(i)
                    .append("',actualPaidFee:'1999',gmtCreate:'2026-11-0").append(i).append(" 10:00'}");
        }
        BillQueryActivity activity = open("{spoken:'您的账单',tips:['查上个月'],beginTime:'2026-11-01',endTime:'2026-11-30',"
                + "tradeBillResultDO:{code:'OK',model:{amounts:'12345',detailDOList:[" + bills + "]}}}");

        // Amounts are divided by 100: 12345 shows as 123.45元, and each bill's 1999 as ¥ 19.99.
        assertEquals("123.45元", text(activity, R.id.tv_bill_query_total_cost));
        assertEquals("2026-11-01 至 2026-11-30", text(activity, R.id.tv_billquery_time_range));
        RecyclerView items = (RecyclerView) activity.findViewById(R.id.rv_bill_detail_items);
        assertEquals(4, items.getAdapter().getItemCount());
        View first = items.getChildAt(0);
        assertEquals("bill1", ((TextView) first.findViewById(R.id.tv_item_bill_title)).getText().toString());
        assertEquals("¥ 19.99", ((TextView) first.findViewById(R.id.tv_item_bill_price)).getText().toString());
        assertEquals("2026-11-01 10:00", ((TextView) first.findViewById(R.id.tv_item_bill_time)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_bill_query_error_info).getVisibility());
        // spoken appears in the chat bubble and is also said aloud; the first tip goes to the
        // remind line.
        assertEquals("您的账单", text(activity, R.id.voice_chat_content));
        assertEquals("您的账单", TestSupport.lastSpoken());
        assertEquals("查上个月", text(activity, R.id.voice_chat_remind));

        ((BillQueryAdapter) items.getAdapter()).setData(JSON.parseArray("[{auctionTitle:'bill6'}]", BillDo.class));
        shadowOf(Looper.getMainLooper()).idle();
        View row = items.getChildAt(0);
        assertEquals("bill6", ((TextView) row.findViewById(R.id.tv_item_bill_title)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_item_bill_price)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_item_bill_time)).getText().toString());
    }

    @Test
    public void everyErrorBranchShowsItsIconAndTextAndHidesTheDetails() {
        // Each case is input JSON, the expected icon resource and the expected message. A missing
        // tradeBillResultDO and an OK result without a model both mean no records. The three
        // DATETIME codes share the time icon. An unknown, missing or empty code falls back to the
        // general error.
        Object[][] cases = {
                {"{spoken:'x'}", R.drawable.icon_full_error_no_info, "没有消费记录哦"},
                {"{tradeBillResultDO:{code:'OK'}}", R.drawable.icon_full_error_no_info, "没有消费记录哦"},
                {"{tradeBillResultDO:{code:'FAIL',errorCode:'DATETIME_NOT_IDENTIFY'}}", R.drawable.icon_full_error_time, "查询的时间不够精确哦"},
                {"{tradeBillResultDO:{code:'FAIL',errorCode:'DATETIME_BEGIN_ERROR'}}", R.drawable.icon_full_error_time, "只知道过去的淘宝账单哦"},
                {"{tradeBillResultDO:{code:'FAIL',errorCode:'DATETIME_RANGE_ERROR'}}", R.drawable.icon_full_error_time, "只知道过去3个月的淘宝账单哦"},
                {"{tradeBillResultDO:{code:'FAIL',errorCode:'SOMETHING_NEW'}}", R.drawable.icon_full_error_general, "再说一遍呗，我会努力的"},
                {"{tradeBillResultDO:{code:'FAIL'}}", R.drawable.icon_full_error_general, "再说一遍呗，我会努力的"},
                {"{tradeBillResultDO:{code:''}}", R.drawable.icon_full_error_general, "再说一遍呗，我会努力的"},
        };
        for (Object[] c : cases) {
            BillQueryActivity activity = open((String) c[0]);
            ImageView icon = (ImageView) activity.findViewById(R.id.iv_bill_query_error_icon);
            // The input JSON is the failure message, so a broken case names itself.
            assertEquals((String) c[0], c[1], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(c[2], text(activity, R.id.tv_bill_query_error_info));
            assertEquals(View.VISIBLE, icon.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.tv_bill_query_total_cost).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.tv_billquery_time_range).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.rv_bill_detail_items).getVisibility());
        }
    }

    @Test
    public void openingTheScreenAgainFinishesTheEarlierOne() {
        BillQueryActivity first = open("{tradeBillResultDO:{code:'OK'}}");
        BillQueryActivity second = open("{tradeBillResultDO:{code:'OK'}}");
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
    }

    @Test
    public void aQueryTheServerRefusesSpeaksItsMessageAndShowsTheGeneralError() throws Exception {
        TestSupport.startServer();
        final BillQueryActivity activity = open("{tradeBillResultDO:{code:'OK'}}");
        // start is null, so the server answers with a missing-parameter message; the loading
        // dialog is up while the request runs.
        new BillQueryPresenter(activity, activity).onBillQuery("上个月", null, "2026-11-30");
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());

        // The server's message is spoken, but the screen shows the general error text instead, and
        // the dialog is dismissed.
        TestSupport.idleUntil(() -> "缺少参数 start".equals(TestSupport.lastSpoken()));
        assertEquals("再说一遍呗，我会努力的", text(activity, R.id.tv_bill_query_error_info));
        assertEquals(R.drawable.icon_full_error_general,
                shadowOf(((ImageView) activity.findViewById(R.id.iv_bill_query_error_icon)).getDrawable()).getCreatedFromResId());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
