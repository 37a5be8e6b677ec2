/*
 * Serializable bean describing one restaurant in a takeout result, with all values held as
 * strings; closingCountDown is the only public field.
 */
package com.yunos.tv.tao.speech.client.domain.result.newtakeout;

import java.io.Serializable;

public class Restaurant implements Serializable {
    /**
     * Two separate identifiers, id and eid; the class keeps them independent and checks neither.
     */
    private String id;
    private String eid;
    private String name;
    private String imagePath;
    /**
     * Status is text; the class defines no set of allowed values.
     */
    private String status;
    /**
     * distance, orderLeadTime, recentOrderNum and rating are strings, so they must be parsed
     * before sorting or arithmetic.
     */
    private String distance;
    private String orderLeadTime;
    private String recentOrderNum;
    private String rating;
    /**
     * Another time value held as plain text.
     */
    private String nextBusinessTime;
    /** Public: FusionTakeOutAdapter reads it directly. */
    public String closingCountDown;
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getEid() { return eid; }
    public void setEid(String eid) { this.eid = eid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getDistance() { return distance; }
    public void setDistance(String distance) { this.distance = distance; }
    public String getOrderLeadTime() { return orderLeadTime; }
    public void setOrderLeadTime(String orderLeadTime) { this.orderLeadTime = orderLeadTime; }
    public String getRecentOrderNum() { return recentOrderNum; }
    public void setRecentOrderNum(String recentOrderNum) { this.recentOrderNum = recentOrderNum; }
    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }
    public String getNextBusinessTime() { return nextBusinessTime; }
    public void setNextBusinessTime(String nextBusinessTime) { this.nextBusinessTime = nextBusinessTime; }
    /**
     * Reads the same public field, so a direct write to closingCountDown and a call to the setter
     * have the same effect.
     */
    public String getClosingCountDown() { return closingCountDown; }
    public void setClosingCountDown(String closingCountDown) { this.closingCountDown = closingCountDown; }
}
