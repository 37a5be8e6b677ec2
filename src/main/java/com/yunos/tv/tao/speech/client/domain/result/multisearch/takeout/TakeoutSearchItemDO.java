/*
 * Serializable page of takeout search results, holding two list shapes, TakeOutItems and
 * EntityListBean, plus paging strings.
 */
package com.yunos.tv.tao.speech.client.domain.result.multisearch.takeout;

import com.yunos.tv.tao.speech.client.domain.result.newtakeout.TakeOutItems;
import com.yunos.tvtaobao.biz.request.bo.EntityListBean;

import java.io.Serializable;
import java.util.List;

public class TakeoutSearchItemDO implements Serializable {
    /**
     * Each entry pairs a Restaurant with its Foods list.
     */
    private List<TakeOutItems> items;
    private String hasNext;
    /**
     * Shop entries in the EntityListBean shape, carried alongside items in the same page.
     */
    private List<EntityListBean> entityList;
    /**
     * pageNo, totalPage and hasNext are all strings; parse them before comparing pages
     * numerically.
     */
    private String pageNo;
    private String totalPage;
    public List<TakeOutItems> getItems() { return items; }
    public void setItems(List<TakeOutItems> items) { this.items = items; }
    public String getHasNext() { return hasNext; }
    public void setHasNext(String hasNext) { this.hasNext = hasNext; }
    public List<EntityListBean> getEntityList() { return entityList; }
    public void setEntityList(List<EntityListBean> entityList) { this.entityList = entityList; }
    public String getPageNo() { return pageNo; }
    public void setPageNo(String pageNo) { this.pageNo = pageNo; }
    public String getTotalPage() { return totalPage; }
    public void setTotalPage(String totalPage) { this.totalPage = totalPage; }
}
