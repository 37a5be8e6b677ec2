/*
 * Serializable bean for one product in a goods search: identifiers, title, picture links, price,
 * coupon and tag details, all held as strings.
 */
package com.yunos.tv.tao.speech.client.domain.result.multisearch.item;

import java.io.Serializable;

public class ProductDo implements Serializable {
    /**
     * Identifiers are kept as strings, so an id of any length fits without numeric overflow.
     */
    private String itemId;
    private String sellerId;
    private String shopId;
    private String title;
    private String picUrl;
    /**
     * Price text as received; the class does no parsing or formatting, so numeric use must parse
     * it and handle null.
     */
    private String discntPrice;
    /**
     * The three coupon fields are independent; nothing here keeps them consistent with one
     * another.
     */
    private String coupon;
    private String couponMessage;
    private String couponPicUrl;
    private String topTag;
    /**
     * A string, not a boolean; the class does not interpret its value.
     */
    private String presale;
    private String postageTextInfo;
    private String stdSkuSize;
    /**
     * Accessors store and return values without checks, so any field may be null.
     */
    public String getItemId() { return itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }
    public String getSellerId() { return sellerId; }
    public void setSellerId(String sellerId) { this.sellerId = sellerId; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public String getDiscntPrice() { return discntPrice; }
    public void setDiscntPrice(String discntPrice) { this.discntPrice = discntPrice; }
    public String getCoupon() { return coupon; }
    public void setCoupon(String coupon) { this.coupon = coupon; }
    public String getCouponMessage() { return couponMessage; }
    public void setCouponMessage(String couponMessage) { this.couponMessage = couponMessage; }
    public String getCouponPicUrl() { return couponPicUrl; }
    public void setCouponPicUrl(String couponPicUrl) { this.couponPicUrl = couponPicUrl; }
    public String getTopTag() { return topTag; }
    public void setTopTag(String topTag) { this.topTag = topTag; }
    public String getPresale() { return presale; }
    public void setPresale(String presale) { this.presale = presale; }
    public String getPostageTextInfo() { return postageTextInfo; }
    public void setPostageTextInfo(String postageTextInfo) { this.postageTextInfo = postageTextInfo; }
    public String getStdSkuSize() { return stdSkuSize; }
    public void setStdSkuSize(String stdSkuSize) { this.stdSkuSize = stdSkuSize; }
}
