package com.zalriria.voicesdk.request;

import com.yunos.tvtaobao.biz.request.BaseRequest;
import com.zalriria.voicesdk.bean.SearchObject;

/**
 * Searches goods: the matches from startIndex up to endIndex, with recommendations if asked.
 */
public class VoiceSearch extends BaseRequest {
    public VoiceSearch(SearchObject searchObject, String tvOptions) {
        super("search");
        addParam("keyword", searchObject.keyword);
        addParam("startIndex", searchObject.startIndex);
        addParam("endIndex", searchObject.endIndex);
        addParam("needJinnang", searchObject.needJinnang);
        addParam("tvOptions", tvOptions);
    }
}
