/*
 * Serializable result bean for a goods-only search: keywords, the SearchItemDO page, spoken text
 * and tips.
 */
package com.yunos.tv.tao.speech.client.domain.result.multisearch.item;

import java.io.Serializable;
import java.util.List;

public class SearchItemResultVO implements Serializable {
    private String keywords;
    /**
     * SearchIntegrationResultVO holds this same type together with a takeout result.
     */
    private SearchItemDO searchItemDO;
    private String spoken;
    /**
     * The tips list is stored by reference, not copied.
     */
    private List<String> tips;
    public String getKeywords() { return keywords; }
    public void setKeywords(String keywords) { this.keywords = keywords; }
    public SearchItemDO getSearchItemDO() { return searchItemDO; }
    public void setSearchItemDO(SearchItemDO searchItemDO) { this.searchItemDO = searchItemDO; }
    public String getSpoken() { return spoken; }
    public void setSpoken(String spoken) { this.spoken = spoken; }
    public List<String> getTips() { return tips; }
    public void setTips(List<String> tips) { this.tips = tips; }
}
