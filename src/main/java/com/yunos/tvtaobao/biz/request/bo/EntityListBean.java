/*
 * Serializable bean for one shop in a takeout entity list: shop details as strings, a list of
 * ItemListBean, and a list of ActivityListBean whose entries each hold FullReduceDetailDTOListBean
 * pairs.
 */
package com.yunos.tvtaobao.biz.request.bo;

import java.io.Serializable;
import java.util.List;

public class EntityListBean implements Serializable {
    /**
     * The identifier is kept as text and never parsed here.
     */
    private String shopId;
    private String name;
    private String shopLogo;
    /**
     * Status is a string; the class defines no allowed values.
     */
    private String shopStatus;
    /**
     * These value fields, through saleCount, are strings; parse them before sorting or arithmetic,
     * and expect null when absent.
     */
    private String deliverAmount;
    private String agentFee;
    private String perCapitaPrice;
    private String distance;
    private String averageDeliverTime;
    /**
     * A picture link string; nothing here validates it.
     */
    private String starPicUrl;
    private String saleCount;
    /**
     * Lists are stored as given, not copied, so the caller's later changes show through.
     */
    private List<ItemListBean> itemList;
    private List<ActivityListBean> activityList;
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getShopLogo() { return shopLogo; }
    public void setShopLogo(String shopLogo) { this.shopLogo = shopLogo; }
    public String getShopStatus() { return shopStatus; }
    public void setShopStatus(String shopStatus) { this.shopStatus = shopStatus; }
    public String getDeliverAmount() { return deliverAmount; }
    public void setDeliverAmount(String deliverAmount) { this.deliverAmount = deliverAmount; }
    public String getAgentFee() { return agentFee; }
    public void setAgentFee(String agentFee) { this.agentFee = agentFee; }
    public String getPerCapitaPrice() { return perCapitaPrice; }
    public void setPerCapitaPrice(String perCapitaPrice) { this.perCapitaPrice = perCapitaPrice; }
    public String getDistance() { return distance; }
    public void setDistance(String distance) { this.distance = distance; }
    public String getAverageDeliverTime() { return averageDeliverTime; }
    public void setAverageDeliverTime(String averageDeliverTime) { this.averageDeliverTime = averageDeliverTime; }
    public String getStarPicUrl() { return starPicUrl; }
    public void setStarPicUrl(String starPicUrl) { this.starPicUrl = starPicUrl; }
    public String getSaleCount() { return saleCount; }
    public void setSaleCount(String saleCount) { this.saleCount = saleCount; }
    public List<ItemListBean> getItemList() { return itemList; }
    public void setItemList(List<ItemListBean> itemList) { this.itemList = itemList; }
    public List<ActivityListBean> getActivityList() { return activityList; }
    public void setActivityList(List<ActivityListBean> activityList) { this.activityList = activityList; }

    /**
     * Static, so an instance carries no hidden reference to an EntityListBean and serializes on
     * its own.
     */
    public static class ActivityListBean implements Serializable {
        /**
         * Each element holds one sumCondition and one onLineReduce string; the list keeps the
         * order supplied.
         */
        private List<FullReduceDetailDTOListBean> fullReduceDetailDTOList;
        public List<FullReduceDetailDTOListBean> getFullReduceDetailDTOList() { return fullReduceDetailDTOList; }
        public void setFullReduceDetailDTOList(List<FullReduceDetailDTOListBean> fullReduceDetailDTOList) { this.fullReduceDetailDTOList = fullReduceDetailDTOList; }

        /**
         * Also static and serializable; its two strings are independent and unchecked.
         */
        public static class FullReduceDetailDTOListBean implements Serializable {
            /**
             * No relation between sumCondition and onLineReduce is enforced; either may be null.
             */
            private String sumCondition;
            private String onLineReduce;
            public String getSumCondition() { return sumCondition; }
            public void setSumCondition(String sumCondition) { this.sumCondition = sumCondition; }
            public String getOnLineReduce() { return onLineReduce; }
            public void setOnLineReduce(String onLineReduce) { this.onLineReduce = onLineReduce; }
        }
    }
}
