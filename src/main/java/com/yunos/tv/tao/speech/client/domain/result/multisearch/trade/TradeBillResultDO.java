/*
 * Serializable wrapper holding a code string, an error code string and the TradeBillModelDO they
 * accompany.
 */
package com.yunos.tv.tao.speech.client.domain.result.multisearch.trade;

import java.io.Serializable;

public class TradeBillResultDO implements Serializable {
    /**
     * Both codes are strings; this class does not relate either one to whether model is set.
     */
    private String code;
    private String errorCode;
    private TradeBillModelDO model;
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public TradeBillModelDO getModel() { return model; }
    public void setModel(TradeBillModelDO model) { this.model = model; }
}
