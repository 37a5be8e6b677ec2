package com.yunos.voice.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalriria.voicesdk.bean.JinnangDo;
import com.zalriria.voicesdk.bean.SearchObject;
import com.zalriria.voicesdk.register.LPR;
import com.zalriria.voicesdk.register.bo.Register;
import com.zalriria.voicesdk.request.VoiceSearch;
import com.zalriria.voicesdk.utils.JSONUtil;
import com.yunos.tv.core.config.TvOptionsConfig;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.item.ProductDo;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.item.SearchItemDO;
import com.yunos.tvtaobao.biz.activity.BaseActivity;
import com.yunos.tvtaobao.biz.base.BasePresenter;
import com.yunos.tvtaobao.biz.base.IModel;
import com.yunos.tvtaobao.biz.listener.BizRequestListener;
import com.yunos.tvtaobao.biz.request.BusinessRequest;
import com.yunos.voice.activity.GoodsSearchActivity;
import com.yunos.voice.contract.IGoodsSearchView;
import com.zhiping.dev.android.logger.ZpLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps every product fetched for the current keyword in totalProduct and pages through it six at
 * a time. When a page would run past the end and the last response reported a next page, it
 * fetches 30 more from the server.
 */
public class GoodsSearchPresenter extends BasePresenter<IModel, IGoodsSearchView> {
    private List<ProductDo> totalProduct;
    private int curPage = 1;
    private SearchItemDO searchItemDO;
    private BaseActivity baseActivity;

    public GoodsSearchPresenter(BaseActivity baseActivity, IGoodsSearchView view) {
        super(view);
        this.curPage = 1;
        this.baseActivity = baseActivity;
        this.totalProduct = new ArrayList();
    }

    public void setData(SearchItemDO searchItemDO) {
        setData(searchItemDO, true);
    }

    /**
     * Products are always appended here; only the search listener clears the list, and only for a
     * new search. The flag just decides whether the jinnang items are refreshed or the no-result
     * prompt is shown. A null model leaves the list and the page unchanged.
     */
    public void setData(SearchItemDO searchItemDO, boolean clearProducts) {
        this.searchItemDO = searchItemDO;
        if(searchItemDO.getModel() != null) {
            ZpLogger.i(this.TAG, this.TAG + ".setData product.size=" + searchItemDO.getModel().size());
            this.totalProduct.addAll(searchItemDO.getModel());
            if(clearProducts) {
                ((IGoodsSearchView)this.mRootView).refreshJinnang(searchItemDO.getJinNangItems());
            }

            // After a follow-up batch arrives, curPage already points at the page that triggered
            // the fetch, so this shows that page.
            this.refreshPage(this.curPage);
        } else {
            ZpLogger.i(this.TAG, this.TAG + ".setData isNewSearch=" + clearProducts);
            if(clearProducts) {
                ((IGoodsSearchView)this.mRootView).showNotResultPrompt();
            }

        }
    }

    public void jinnangSearch(String preKeyword) {
        SearchObject searchObject = new SearchObject();
        searchObject.keyword = preKeyword;
        this.requestSearch(searchObject, true);
    }

    /**
     * isNewSearch travels with the listener. True resets paging and the product list when the
     * response arrives; false appends the response to the list.
     */
    public void requestSearch(SearchObject searchObject, boolean isNewSearch) {
        ((IGoodsSearchView)this.mRootView).showProgressDialog(true);
        BusinessRequest.getBusinessRequest().baseRequest(new VoiceSearch(searchObject, TvOptionsConfig.getTvOptions())
                , new SearchRequestListener(new WeakReference(this.baseActivity), isNewSearch), false);
    }

    public void onPreviousPage(boolean isVoiceAction) {
        if(1 == this.curPage) {
            ((IGoodsSearchView)this.mRootView).onSiriResult("已经到第一页了。", (List)null, isVoiceAction);
        } else if(this.refreshPage(this.curPage - 1)) {
            --this.curPage;
            ((IGoodsSearchView)this.mRootView).onSiriResult("您看看这批怎么样？", (List)null, false);
        }

    }

    public void onNextPage(boolean isVoiceAction) {
        // curPage also advances when refreshPage only started a fetch; the page is shown once
        // setData receives the batch.
        if(this.refreshPage(this.curPage + 1)) {
            ++this.curPage;
            ((IGoodsSearchView)this.mRootView).onSiriResult("您看看这批怎么样？", (List)null, false);
        } else {
            ((IGoodsSearchView)this.mRootView).onSiriResult("已经到最后一页了。", (List)null, isVoiceAction);
        }

    }

    // Shows six products per page; loads the next batch when the page is incomplete and more results exist.
    private boolean refreshPage(int ipage) {
        boolean ret = false;
        int startIndex = (ipage - 1) * 6;
        ZpLogger.i(this.TAG, this.TAG + ".refreshPage startIndex=" + startIndex + " ,tatal.size=" + this.totalProduct.size());
        // A start index at or past the list size means there is nothing to show, and the caller
        // reports the first or last page.
        if(startIndex >= 0 && startIndex < this.totalProduct.size()) {
            if(this.totalProduct.size() >= startIndex + 6) {
                ((IGoodsSearchView)this.mRootView).closeJinnangFocused();
                List pageProducts = this.totalProduct.subList(startIndex, startIndex + 6);
                ((IGoodsSearchView)this.mRootView).showPage(pageProducts);
                ret = true;
            } else {
                short batchSize = 30;
                String docsFound = this.searchItemDO.getDocsFound();
                int totalCount = 0;
                if(!TextUtils.isEmpty(docsFound)) {
                    totalCount = Integer.parseInt(this.searchItemDO.getDocsFound());
                }

                // Example: with 14 products loaded, page 3 starts at 12 and needs 18, so products
                // 14 to 44 are requested. Without a next page, items 12 and 13 are shown alone.
                if(this.hasMoreGoods()) {
                    SearchObject searchObject = new SearchObject();
                    searchObject.keyword = this.searchItemDO.getKeyword();
                    searchObject.startIndex = this.totalProduct.size();
                    searchObject.endIndex = searchObject.startIndex + batchSize;
                    searchObject.needJinnang = false;
                    this.requestSearch(searchObject, false);
                    ret = true;
                } else {
                    ((IGoodsSearchView)this.mRootView).closeJinnangFocused();
                    List pageProducts = this.totalProduct.subList(startIndex, this.totalProduct.size());
                    ((IGoodsSearchView)this.mRootView).showPage(pageProducts);
                    ret = true;
                }
            }
        }

        return ret;
    }

    public boolean hasMoreGoods() {
        // Only the exact string "true" counts; a missing result or any other value means no more
        // pages.
        return this.searchItemDO != null && "true".equals(this.searchItemDO.getHasNextPage());
    }

    /**
     * Each jinnang name maps to its content, and a repeated name keeps the last content. The map
     * is registered as an update under GoodsSearchActivity for the jinNang biz type.
     */
    public void requestRegisted(List<JinnangDo> jinnangDos) {
        Register register = new Register();
        ConcurrentHashMap registedMap = register.getRegistedMap();

        for(int i = 0; i < jinnangDos.size(); ++i) {
            JinnangDo jinnangDo = (JinnangDo)jinnangDos.get(i);
            String key = jinnangDo.getName();
            String val = jinnangDo.getContent();
            registedMap.put(key, val);
        }

        register.setRegistedMap(registedMap);
        register.resgistedType = "UPDATE";
        register.className = GoodsSearchActivity.class.getCanonicalName();
        register.bizType = "jinNang";
        LPR.getInstance().registed(register);
    }

    class SearchRequestListener extends BizRequestListener<JSONObject> {
        private boolean isNewSearch = true;

        public SearchRequestListener(WeakReference<BaseActivity> activityWeakReference, boolean isNewSearch) {
            super(activityWeakReference);
            this.isNewSearch = isNewSearch;
        }

        public boolean onError(int errorCode, String errorMsg) {
            ((IGoodsSearchView)GoodsSearchPresenter.this.mRootView).showProgressDialog(false);
            return false;
        }

        public void onSuccess(JSONObject data) {
            ZpLogger.d(GoodsSearchPresenter.this.TAG, "SearchResult data : " + data.toString());
            ((IGoodsSearchView)GoodsSearchPresenter.this.mRootView).showProgressDialog(false);
            // Reset before parsing so that setData appends onto an empty list and opens at page 1.
            if(this.isNewSearch) {
                GoodsSearchPresenter.this.curPage = 1;
                GoodsSearchPresenter.this.totalProduct.clear();
            }

            // Replaced on every response, so hasNextPage, docsFound and the keyword come from the
            // latest batch.
            GoodsSearchPresenter.this.searchItemDO = (SearchItemDO) JSON.parseObject(data.toString(), SearchItemDO.class);

            try {
                // Spoken text and suggestion tips are forwarded only for a new search, not for
                // page fetches.
                if(this.isNewSearch) {
                    String tips = JSONUtil.getString(data, "spoken");
                    JSONArray jan = JSONUtil.getArray(data, "tips");
                    ArrayList suggetions = new ArrayList();
                    if(jan != null) {
                        for(int e = 0; e < jan.length(); ++e) {
                            String suggetion = jan.getString(e);
                            suggetions.add(suggetion);
                        }
                    }

                    ((IGoodsSearchView) GoodsSearchPresenter.this.mRootView).onSiriResult(tips, suggetions, true);
                }

                GoodsSearchPresenter.this.setData(GoodsSearchPresenter.this.searchItemDO, this.isNewSearch);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }

        public boolean ifFinishWhenCloseErrorDialog() {
            return false;
        }
    }
}
