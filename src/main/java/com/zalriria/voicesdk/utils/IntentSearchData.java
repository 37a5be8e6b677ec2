/*
 * One shared instance keeps up to three search results, one slot per kind, so a screen can pass
 * them to the next screen without putting them in an Intent. Setters overwrite their slot, getters
 * leave it in place, and clear() empties all three slots together.
 */
package com.zalriria.voicesdk.utils;

import com.yunos.tv.tao.speech.client.domain.result.multisearch.integration.SearchIntegrationResultVO;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.item.SearchItemResultVO;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.takeout.TakeoutSearchResultVO;

/**
 * Holds the result handed to the next screen until that screen reads and clears it.
 */
public class IntentSearchData {
    /**
     * Created eagerly when the class loads, so getIntence needs no lock and every caller gets the
     * same holder.
     */
    private static final IntentSearchData sIntentSearchData = new IntentSearchData();
    private SearchIntegrationResultVO searchIntegrationResultVO;
    private SearchItemResultVO searchItemResultVO;
    private TakeoutSearchResultVO takeoutSearchResultVO;

    public static IntentSearchData getIntence() {
        return sIntentSearchData;
    }

    public SearchIntegrationResultVO getSearchIntegrationResultVO() {
        return searchIntegrationResultVO;
    }

    public void setSearchIntegrationResultVO(SearchIntegrationResultVO searchIntegrationResultVO) {
        this.searchIntegrationResultVO = searchIntegrationResultVO;
    }

    public SearchItemResultVO getSearchItemResultVO() {
        return searchItemResultVO;
    }

    public void setSearchItemResultVO(SearchItemResultVO searchItemResultVO) {
        this.searchItemResultVO = searchItemResultVO;
    }

    public TakeoutSearchResultVO getTakeoutSearchResultVO() {
        return takeoutSearchResultVO;
    }

    public void setTakeoutSearchResultVO(TakeoutSearchResultVO takeoutSearchResultVO) {
        this.takeoutSearchResultVO = takeoutSearchResultVO;
    }

    /**
     * Nulls every slot together, so a later reader cannot pick up a result left over from an
     * earlier hand-off; the tests call it before placing a fresh one.
     */
    public void clear() {
        searchIntegrationResultVO = null;
        searchItemResultVO = null;
        takeoutSearchResultVO = null;
    }
}
