package com.zalriria.voicesdk.request;

import com.yunos.tvtaobao.biz.request.BaseRequest;

/**
 * Asks for the user's bills from start to end (yyyy-MM-dd), as the spoken time text said.
 */
public class CheckBillRequest extends BaseRequest {
    public CheckBillRequest(String timeText, String start, String end) {
        super("bill");
        addParam("timeText", timeText);
        addParam("start", start);
        addParam("end", end);
    }
}
