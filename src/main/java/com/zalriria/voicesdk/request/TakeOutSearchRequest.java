package com.zalriria.voicesdk.request;

import com.yunos.tvtaobao.biz.request.BaseRequest;

/**
 * Searches takeout shops near the location ("longitude,latitude") by shop or food name.
 */
public class TakeOutSearchRequest extends BaseRequest {
    /**
     * The first page of pageSize shops, each with at most foodsLimit matching foods.
     */
    public TakeOutSearchRequest(String keyword, String pageSize, int foodsLimit, String location, String orderBy) {
        this(keyword, 1, Integer.parseInt(pageSize), location, orderBy);
        addParam("foodsLimit", foodsLimit);
    }

    public TakeOutSearchRequest(String keyword, int page, int pageSize, String location, String orderBy) {
        super("takeout");
        addParam("keyword", keyword);
        addParam("page", page);
        addParam("pageSize", pageSize);
        addParam("location", location);
        addParam("orderBy", orderBy);
    }
}
