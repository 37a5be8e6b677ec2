package com.yunos.tvtaobao.biz.request.bo;

import com.yunos.tv.tao.speech.client.domain.result.multisearch.takeout.TakeoutSearchItemDO;

/**
 * A takeout search answer as the takeout list reads it: the same fields as the search result.
 */
public class TakeOutSearchBo extends TakeoutSearchItemDO {
}
