/*
 * One bill line: picture URL, title, paid fee and creation time, each a plain string with its
 * getter and setter; no field is parsed or checked here.
 */
package com.zalriria.voicesdk.bean;

import java.io.Serializable;

public class BillDo implements Serializable {
    private String auctionPicUrl;
    private String auctionTitle;
    private String actualPaidFee;
    /**
     * Kept in whatever format it arrives in.
     */
    private String gmtCreate;
    public String getAuctionPicUrl() { return auctionPicUrl; }
    public void setAuctionPicUrl(String auctionPicUrl) { this.auctionPicUrl = auctionPicUrl; }
    public String getAuctionTitle() { return auctionTitle; }
    public void setAuctionTitle(String auctionTitle) { this.auctionTitle = auctionTitle; }
    public String getActualPaidFee() { return actualPaidFee; }
    public void setActualPaidFee(String actualPaidFee) { this.actualPaidFee = actualPaidFee; }
    public String getGmtCreate() { return gmtCreate; }
    public void setGmtCreate(String gmtCreate) { this.gmtCreate = gmtCreate; }
}
