/*
 * Serializable bean carrying a single string, norm, through its getter and setter.
 */
package com.yunos.tv.tao.speech.client.domain.result.multisearch.general;

import java.io.Serializable;

public class BuyIndexResultVO implements Serializable {
    private String norm;
    public String getNorm() { return norm; }
    public void setNorm(String norm) { this.norm = norm; }
}
