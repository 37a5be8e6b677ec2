/*
 * Serializable result bean for a takeout-only search: keywords, one TakeoutSearchItemDO page,
 * spoken text and tips.
 */
package com.yunos.tv.tao.speech.client.domain.result.multisearch.takeout;

import java.io.Serializable;
import java.util.List;

public class TakeoutSearchResultVO implements Serializable {
    private String keywords;
    /**
     * Accessors use the capitalisation takeOutSearchItemDO, unlike getTakeoutSearchItemDO in
     * SearchIntegrationResultVO, so code copying between the two must call the right names.
     */
    private TakeoutSearchItemDO takeOutSearchItemDO;
    private String spoken;
    private List<String> tips;
    public String getKeywords() { return keywords; }
    public void setKeywords(String keywords) { this.keywords = keywords; }
    public TakeoutSearchItemDO getTakeOutSearchItemDO() { return takeOutSearchItemDO; }
    public void setTakeOutSearchItemDO(TakeoutSearchItemDO takeOutSearchItemDO) { this.takeOutSearchItemDO = takeOutSearchItemDO; }
    public String getSpoken() { return spoken; }
    public void setSpoken(String spoken) { this.spoken = spoken; }
    public List<String> getTips() { return tips; }
    public void setTips(List<String> tips) { this.tips = tips; }
}
