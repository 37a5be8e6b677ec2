/*
 * An item's title, picture text and promotion price, all kept as plain strings with a getter and
 * setter each; nothing here parses or checks them.
 */
package com.yunos.tvtaobao.biz.request.bo;

import java.io.Serializable;

public class ItemListBean implements Serializable {
    private String title;
    private String itemPicts;
    private String promotionPrice;
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getItemPicts() { return itemPicts; }
    public void setItemPicts(String itemPicts) { this.itemPicts = itemPicts; }
    public String getPromotionPrice() { return promotionPrice; }
    public void setPromotionPrice(String promotionPrice) { this.promotionPrice = promotionPrice; }
}
