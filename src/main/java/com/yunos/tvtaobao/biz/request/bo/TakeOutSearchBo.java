package com.yunos.tvtaobao.biz.request.bo;

import java.io.Serializable;
import java.util.List;

public class TakeOutSearchBo implements Serializable {
    private List<EntityListBean> entityList;
    private String pageNo;
    private String totalPage;
    public List<EntityListBean> getEntityList() { return entityList; }
    public void setEntityList(List<EntityListBean> entityList) { this.entityList = entityList; }
    public String getPageNo() { return pageNo; }
    public void setPageNo(String pageNo) { this.pageNo = pageNo; }
    public String getTotalPage() { return totalPage; }
    public void setTotalPage(String totalPage) { this.totalPage = totalPage; }
}
