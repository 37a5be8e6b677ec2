/*
 * Serializable page of goods search results: the product list, JinnangDo items from the voice SDK,
 * the keyword and two result-count strings.
 */
package com.yunos.tv.tao.speech.client.domain.result.multisearch.item;

import com.zalriria.voicesdk.bean.JinnangDo;

import java.io.Serializable;
import java.util.List;

public class SearchItemDO implements Serializable {
    /**
     * Products in the order the result supplied them; the list is stored as given.
     */
    private List<ProductDo> model;
    private List<JinnangDo> jinNangItems;
    private String keyword;
    /**
     * Kept as a string rather than a boolean, so callers must compare its text.
     */
    private String hasNextPage;
    /**
     * Also text; parse it before any arithmetic.
     */
    private String docsFound;
    public List<ProductDo> getModel() { return model; }
    public void setModel(List<ProductDo> model) { this.model = model; }
    public List<JinnangDo> getJinNangItems() { return jinNangItems; }
    public void setJinNangItems(List<JinnangDo> jinNangItems) { this.jinNangItems = jinNangItems; }
    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public String getHasNextPage() { return hasNextPage; }
    public void setHasNextPage(String hasNextPage) { this.hasNextPage = hasNextPage; }
    public String getDocsFound() { return docsFound; }
    public void setDocsFound(String docsFound) { this.docsFound = docsFound; }
}
