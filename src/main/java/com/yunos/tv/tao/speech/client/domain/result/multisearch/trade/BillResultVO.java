/*
 * Serializable result bean for a bill query: spoken text, tips, the TradeBillResultDO answer, and
 * begin and end time strings.
 */
package com.yunos.tv.tao.speech.client.domain.result.multisearch.trade;

import java.io.Serializable;
import java.util.List;

public class BillResultVO implements Serializable {
    private String spoken;
    private List<String> tips;
    /**
     * Holds the codes and the TradeBillModelDO; it may be null, since nothing here sets a default.
     */
    private TradeBillResultDO tradeBillResultDO;
    /**
     * Times are plain strings; the class checks neither their format nor that begin precedes end.
     */
    private String beginTime;
    private String endTime;
    public String getSpoken() { return spoken; }
    public void setSpoken(String spoken) { this.spoken = spoken; }
    public List<String> getTips() { return tips; }
    public void setTips(List<String> tips) { this.tips = tips; }
    public TradeBillResultDO getTradeBillResultDO() { return tradeBillResultDO; }
    public void setTradeBillResultDO(TradeBillResultDO tradeBillResultDO) { this.tradeBillResultDO = tradeBillResultDO; }
    public String getBeginTime() { return beginTime; }
    public void setBeginTime(String beginTime) { this.beginTime = beginTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
}
