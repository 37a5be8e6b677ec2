/*
 * Serializable pair of one Restaurant and the list of Foods shown with it; either may be null, and
 * the list is kept as given.
 */
package com.yunos.tv.tao.speech.client.domain.result.newtakeout;

import java.io.Serializable;
import java.util.List;

public class TakeOutItems implements Serializable {
    private Restaurant restaurant;
    private List<Foods> foods;
    public Restaurant getRestaurant() { return restaurant; }
    public void setRestaurant(Restaurant restaurant) { this.restaurant = restaurant; }
    public List<Foods> getFoods() { return foods; }
    public void setFoods(List<Foods> foods) { this.foods = foods; }
}
