/*
 * Serializable bean for one dish in a takeout result: name, picture path and two price strings.
 */
package com.yunos.tv.tao.speech.client.domain.result.newtakeout;

import java.io.Serializable;

public class Foods implements Serializable {
    private String name;
    private String imagePath;
    /**
     * Both prices stay as text; nothing here compares price with originalPrice or checks either
     * one.
     */
    private String price;
    private String originalPrice;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getOriginalPrice() { return originalPrice; }
    public void setOriginalPrice(String originalPrice) { this.originalPrice = originalPrice; }
}
