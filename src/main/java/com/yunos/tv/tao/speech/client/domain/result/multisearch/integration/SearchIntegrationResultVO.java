/*
 * Serializable result bean that can carry a goods search and a takeout search together, alongside
 * spoken text, tips and keywords.
 */
package com.yunos.tv.tao.speech.client.domain.result.multisearch.integration;

import com.yunos.tv.tao.speech.client.domain.result.multisearch.item.SearchItemDO;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.takeout.TakeoutSearchItemDO;

import java.io.Serializable;
import java.util.List;

public class SearchIntegrationResultVO implements Serializable {
    private String spoken;
    /**
     * The list is kept as given, not copied, so later changes by the caller show through.
     */
    private List<String> tips;
    private String keywords;
    /**
     * The same type SearchItemResultVO uses for its goods results.
     */
    private SearchItemDO searchItemDO;
    /**
     * Accessors here are named getTakeoutSearchItemDO, while TakeoutSearchResultVO spells the same
     * type's accessors getTakeOutSearchItemDO.
     */
    private TakeoutSearchItemDO takeoutSearchItemDO;
    public String getSpoken() { return spoken; }
    public void setSpoken(String spoken) { this.spoken = spoken; }
    public List<String> getTips() { return tips; }
    public void setTips(List<String> tips) { this.tips = tips; }
    public String getKeywords() { return keywords; }
    public void setKeywords(String keywords) { this.keywords = keywords; }
    public SearchItemDO getSearchItemDO() { return searchItemDO; }
    public void setSearchItemDO(SearchItemDO searchItemDO) { this.searchItemDO = searchItemDO; }
    public TakeoutSearchItemDO getTakeoutSearchItemDO() { return takeoutSearchItemDO; }
    public void setTakeoutSearchItemDO(TakeoutSearchItemDO takeoutSearchItemDO) { this.takeoutSearchItemDO = takeoutSearchItemDO; }
}
