/*
 * Holds the results of a voice search that covers both goods and takeout items, and pages them
 * onto an IFusionSearchView. setData, or the two request listeners, fill searchItemDO and
 * productDos for goods and takeoutItemDO and takeoutLists for takeout, and each of those paths
 * ends in refreshPage. refreshPage picks a layout from which lists exist and how far the page
 * reaches into them. onNextPage and onPreviousPage change curPage only when refreshPage reports
 * that the target page drew something. requestSearch sends a goods request and a takeout request,
 * jinnangSearch repeats only the goods search, and requestRegisted hands jinnang names and
 * contents to LPR.
 */
package com.yunos.voice.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalriria.voicesdk.base.SDKInitConfig;
import com.zalriria.voicesdk.bean.JinnangDo;
import com.zalriria.voicesdk.bean.SearchObject;
import com.zalriria.voicesdk.register.LPR;
import com.zalriria.voicesdk.register.bo.Register;
import com.zalriria.voicesdk.request.TakeOutSearchRequest;
import com.zalriria.voicesdk.request.VoiceSearch;
import com.zalriria.voicesdk.utils.JSONUtil;
import com.yunos.tv.core.common.SharePreferences;
import com.yunos.tv.core.config.TvOptionsConfig;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.integration.SearchIntegrationResultVO;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.item.ProductDo;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.item.SearchItemDO;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.takeout.TakeoutSearchItemDO;
import com.yunos.tv.tao.speech.client.domain.result.newtakeout.TakeOutItems;
import com.yunos.tvtaobao.biz.activity.BaseActivity;
import com.yunos.tvtaobao.biz.base.BasePresenter;
import com.yunos.tvtaobao.biz.base.IModel;
import com.yunos.tvtaobao.biz.listener.BizRequestListener;
import com.yunos.tvtaobao.biz.request.BusinessRequest;
import com.yunos.voice.activity.FusionSearchActivity;
import com.yunos.voice.contract.IFusionSearchView;
import com.zhiping.dev.android.logger.ZpLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FusionSearchPresenter extends BasePresenter<IModel, IFusionSearchView> {
    private SearchIntegrationResultVO searchIntegrationResultVO;
    private SearchItemDO searchItemDO;
    /**
     * Goods of the current result; null means there is no goods part, which switches refreshPage
     * to a takeout-only layout.
     */
    private List<ProductDo> productDos;
    private TakeoutSearchItemDO takeoutItemDO;
    /**
     * Takeout items of the current result; null switches refreshPage to a goods-only layout.
     */
    private List<TakeOutItems> takeoutLists;
    /**
     * One-based page index, which refreshPage turns into list offsets; it changes only through
     * setData, a jinnang reply, or a page move that succeeded.
     */
    private int curPage = 1;
    private BaseActivity baseActivity;
    private final String TAG = "FusionSearchPresenter";

    public FusionSearchPresenter(BaseActivity baseActivity, IFusionSearchView iFusionSearchView) {
        super(iFusionSearchView);
        this.baseActivity = baseActivity;
    }

    /**
     * The jinnang list and the page are drawn only while a view is attached, but takeout data is
     * stored either way. A new result replaces everything kept from the last one and opens on page
     * 1.
     */
    public void setData(SearchIntegrationResultVO searchIntegrationResultVO) {
        this.searchIntegrationResultVO = searchIntegrationResultVO;
        curPage = 1;
        searchItemDO = null;
        productDos = null;
        takeoutItemDO = null;
        takeoutLists = null;
        // The goods part is kept only while a view is attached; with no view productDos stays
        // null, and refreshPage returns at once anyway.
        if (searchIntegrationResultVO.getSearchItemDO() != null && mRootView != null) {
            this.searchItemDO = searchIntegrationResultVO.getSearchItemDO();
            this.productDos = searchItemDO.getModel();
            if (productDos != null) {
                ZpLogger.i(TAG, "FusionSearchPresenter.setData productDos.size=" + productDos.size());
            }
            mRootView.refreshJinnang(searchItemDO.getJinNangItems());
        }
        if (searchIntegrationResultVO.getTakeoutSearchItemDO() != null) {
            this.takeoutItemDO = searchIntegrationResultVO.getTakeoutSearchItemDO();
            this.takeoutLists = takeoutItemDO.getItems();
            if (takeoutLists != null) {
                ZpLogger.i(TAG, "FusionSearchPresenter.setData takeoutLists.size=" + takeoutLists.size());
            }
        }
        // Always redraws page 1 here, because curPage was just reset above.
        refreshPage(curPage);
    }

    public void requestSearch(String voiceLabel) {
        SearchObject obj = new SearchObject();
        obj.keyword = voiceLabel;
        obj.endIndex = 17;
        // Passing false for newSearch makes the reply replace the goods and redraw the current
        // page, without speaking and without resetting curPage.
        BusinessRequest.getBusinessRequest().baseRequest(new VoiceSearch(obj, TvOptionsConfig.getTvOptions()), new SearchRequestListener(new WeakReference<>(baseActivity), false), false);
        // The stored "location" preference is tried first, then the SDK's configured location.
        String takeoutloc = SharePreferences.getString("location");
        if (TextUtils.isEmpty(takeoutloc)) {
            takeoutloc = SDKInitConfig.getLocation();
        }
        // The takeout reply arrives through its own listener, so whichever reply finishes second
        // redraws the page with both lists in place.
        BusinessRequest.getBusinessRequest().baseRequest(new TakeOutSearchRequest(voiceLabel, "18", 17, takeoutloc,null), new TakeOutRequestListener(new WeakReference<>(baseActivity)), false);
    }

    public void jinnangSearch(String keyword) {
        SearchObject obj = new SearchObject();
        obj.keyword = keyword;
        obj.endIndex = 18;
        // Passing true for newSearch makes the reply reset curPage to 1, speak the reply's spoken
        // text and tips, refresh the jinnang row and pass a combined result to callbackSearch.
        BusinessRequest.getBusinessRequest().baseRequest(new VoiceSearch(obj, TvOptionsConfig.getTvOptions()), new SearchRequestListener(new WeakReference<>(baseActivity), true), false);
    }

    class TakeOutRequestListener extends BizRequestListener<JSONObject> {
        public TakeOutRequestListener(WeakReference<BaseActivity> baseActivityRef) {
            super(baseActivityRef);
        }

        @Override
        public boolean onError(int errorCode, String errorInfo) {
            return false;
        }

        @Override
        public void onSuccess(JSONObject response) {
            // The reply replaces the item list and takeoutItemDO, whose has-next flag
            // hasMoreTakeOut reads.
            takeoutItemDO = JSON.parseObject(response.toString(), TakeoutSearchItemDO.class);
            // If the reply carries no items, takeoutLists becomes null and the next redraw uses
            // the goods-only layout.
            takeoutLists = takeoutItemDO.getItems();
            refreshPage(curPage);

        }

        @Override
        public boolean ifFinishWhenCloseErrorDialog() {
            return false;
        }
    }

    class SearchRequestListener extends BizRequestListener<JSONObject> {
        private boolean newSearch; //点击金囊按钮，newSearch为true，需要重新设置页码,重新调用语音回调

        public SearchRequestListener(WeakReference<BaseActivity> baseActivityRef, boolean newSearch) {
            super(baseActivityRef);
            this.newSearch = newSearch;
        }

        @Override
        public boolean onError(int errorCode, String errorInfo) {
            return false;
        }

        @Override
        public void onSuccess(JSONObject response) {
            ZpLogger.d(TAG, "SearchResult data : " + response.toString());
            try {
                // searchItemDO is replaced for every goods reply, and hasMoreGoods reads its
                // has-next flag from it.
                searchItemDO = JSON.parseObject(response.toString(), SearchItemDO.class);
                if (newSearch) {
                    curPage = 1;
                    String spoken = JSONUtil.getString(response, "spoken");
                    JSONArray tips = JSONUtil.getArray(response, "tips");
                    ArrayList<String> tipsList = new ArrayList<>();
                    if (tips != null) {
                        for (int i = 0; i < tips.length(); i++) {
                            // getString can throw JSONException; the catch below then skips the
                            // rest of this reply, including the redraw.
                            tipsList.add(tips.getString(i));
                        }
                    }
                    mRootView.onSiriResult(spoken, tipsList, newSearch);
                    mRootView.refreshJinnang(searchItemDO.getJinNangItems());
                    // The takeout part is the one last kept, from setData or the takeout reply.
                    SearchIntegrationResultVO searchResult = new SearchIntegrationResultVO();
                    searchResult.setSpoken(spoken);
                    searchResult.setTips(tipsList);
                    searchResult.setKeywords(searchItemDO.getKeyword());
                    searchResult.setTakeoutSearchItemDO(takeoutItemDO);
                    searchResult.setSearchItemDO(searchItemDO);
                    mRootView.callbackSearch(searchResult);
                }
                // Without newSearch, curPage keeps its old value, so a shorter new list can leave
                // the page past its end and nothing is drawn.
                productDos = searchItemDO.getModel();
                refreshPage(curPage);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public boolean ifFinishWhenCloseErrorDialog() {
            return false;
        }
    }

    public void onNextPage(boolean fromVoiceInput) {
        ZpLogger.i(TAG, "FusionSearchPresenter.onNextPage curPage=" + curPage);
        if (mRootView != null) {
            // curPage advances only after the next page actually drew something; otherwise the
            // view is told the last page is reached, with fromVoiceInput passed on as the flag.
            if (refreshPage(curPage + 1)) {
                curPage++;
                mRootView.onSiriResult("您看看这批怎么样？", null, false);
            } else {
                mRootView.onSiriResult("已经到最后一页了", null, fromVoiceInput);
            }
        }
    }

    public void onPreviousPage(boolean fromVoiceInput) {
        ZpLogger.i(TAG, "FusionSearchPresenter.onPreviousPage curPage=" + curPage);
        // On page 1 with a view attached, only the first-page message is given; with no view,
        // refreshPage returns false below, so curPage stays as it is.
        if (curPage == 1 && mRootView != null) {
            mRootView.onSiriResult("已经到第一页了", null, fromVoiceInput);
        } else {
            if (refreshPage(curPage - 1) && mRootView != null) {
                curPage--;
                mRootView.onSiriResult("您看看这批怎么样？", null, false);
            }
        }
    }

    /**
     * Draws one page while a view is attached and returns whether anything was shown. While both
     * lists still have items at a page, it shows 3 takeout and 3 goods. For example, page 2 shows
     * index 3 to 5 of each.
     */
    private boolean refreshPage(int page) {
        boolean ret = false;
        // With no view or no data, nothing is drawn and false is returned, which also blocks page
        // moves.
        if (mRootView == null || (productDos == null && takeoutLists == null)) {
            return ret;
        }
        int takeoutStart = (page - 1) * 3;
        ZpLogger.i(TAG, "FusionSearchPresenter.refreshPage startIndex=" + takeoutStart);
        // Mixed layout, used only while the page start lies inside both lists; for example, with 7
        // takeout items and 5 goods, page 2 starts at 3, shows takeout items 3 to 5 and goods 3 to
        // 4.
        if ((takeoutLists != null && takeoutStart < takeoutLists.size()) &&
                (productDos != null && takeoutStart < productDos.size())) {
            mRootView.closeJinnangFocused();
            List<TakeOutItems> takeOutlists;
            // A has-more flag is passed only when this page reaches the list end; pages that stop
            // earlier pass false.
            if (takeoutLists.size() > (takeoutStart + 3)) {
                takeOutlists = takeoutLists.subList(takeoutStart, takeoutStart + 3);
                mRootView.refreshTakeOut(takeOutlists, false, page);
            } else {
                takeOutlists = takeoutLists.subList(takeoutStart, takeoutLists.size());
                mRootView.refreshTakeOut(takeOutlists, hasMoreTakeOut(), page);
            }


            List<ProductDo> productDoList;
            if (productDos.size() > takeoutStart + 3) {
                productDoList = productDos.subList(takeoutStart, takeoutStart + 3);
                // refreshGoods also receives how many takeout items were drawn on the same page.
                mRootView.refreshGoods(productDoList, takeOutlists.size(), false);
            } else {
                productDoList = productDos.subList(takeoutStart, productDos.size());
                mRootView.refreshGoods(productDoList, takeOutlists.size(), hasMoreGoods());
            }
            ret = true;
        } else if (takeoutLists == null && productDos != null) {
            takeoutStart = (page - 1) * 6;
            if (takeoutStart < productDos.size()) {
                mRootView.closeJinnangFocused();
                ZpLogger.i(TAG, "FusionSearchPresenter.refreshPage productDos.startIndex=" + takeoutStart);
                mRootView.showNotTakeOutView();
                List<ProductDo> productDoList;
                if (productDos.size() > takeoutStart + 6) {
                    productDoList = productDos.subList(takeoutStart, takeoutStart + 6);
                    mRootView.refreshGoods(productDoList, 0, false);
                } else {
                    productDoList = productDos.subList(takeoutStart, productDos.size());
                    mRootView.refreshGoods(productDoList, 0, hasMoreGoods());
                }
                ret = true;
            } else {
                ret = false;
            }
        } else if (takeoutLists != null && productDos == null) {
            // Takeout-only layout mirrors the goods-only one, again with 6 items per page.
            takeoutStart = (page - 1) * 6;
            if (takeoutStart < takeoutLists.size()) {
                mRootView.closeJinnangFocused();
                ZpLogger.i(TAG, "FusionSearchPresenter.refreshPage takeoutLists.startIndex=" + takeoutStart);
                mRootView.showNotGoodsView();
                List<TakeOutItems> takeOutlists;
                if (takeoutLists.size() > takeoutStart + 6) {
                    takeOutlists = takeoutLists.subList(takeoutStart, takeoutStart + 6);
                    mRootView.refreshTakeOut(takeOutlists, false, page);
                } else {
                    takeOutlists = takeoutLists.subList(takeoutStart, takeoutLists.size());
                    mRootView.refreshTakeOut(takeOutlists, hasMoreTakeOut(), page);
                }
                ret = true;
            } else {
                ret = false;
            }
        } else {
            // Both lists exist, but the page has passed at least one of them, so the code first
            // assumes takeout ran out after takeoutPage pages of 3 and that later pages show 6
            // goods each; with 4 takeout items (2 pages) and 20 goods, page 3 starts at
            // (3-2-1)*6+2*3 = 6, which gives goods 6 to 11.
            int takeoutPage = (int) Math.ceil(takeoutLists.size() / 3.0);
            ZpLogger.i(TAG, "FusionSearchPresenter.refreshPage takeoutPage=" + takeoutPage);
            takeoutStart = ((page - takeoutPage) - 1) * 6 + (takeoutPage * 3);
            // A start inside takeout or past the goods means the goods ran out first, so the same
            // formula is applied with the goods page count; with 4 goods and 20 takeout items,
            // page 3 gives (3-2-1)*6+6 = 6, which gives takeout items 6 to 11.
            if (takeoutStart < takeoutLists.size() || takeoutStart >= productDos.size()) {
                int productPage = (int) Math.ceil(productDos.size() / 3.0);
                ZpLogger.i(TAG, "FusionSearchPresenter.refreshPage goodsPage=" + productPage);
                takeoutStart = ((page - productPage) - 1) * 6 + (productPage * 3);
                // Neither mapping gives a start inside the list that is still running, so the page
                // is empty.
                if ((takeoutStart < productDos.size() || takeoutStart >= takeoutLists.size())) {
                    ZpLogger.i(TAG, "FusionSearchPresenter.refreshPage not data");
                    ret = false;
                } else {
                    mRootView.closeJinnangFocused();
                    ZpLogger.i(TAG, "FusionSearchPresenter.refreshPage takeoutLists.startIndex=" + takeoutStart);
                    mRootView.showNotGoodsView();
                    List<TakeOutItems> takeOutlists;
                    if (takeoutLists.size() > takeoutStart + 6) {
                        takeOutlists = takeoutLists.subList(takeoutStart, takeoutStart + 6);
                        mRootView.refreshTakeOut(takeOutlists, false, page);
                    } else {
                        takeOutlists = takeoutLists.subList(takeoutStart, takeoutLists.size());
                        mRootView.refreshTakeOut(takeOutlists, hasMoreTakeOut(), page);
                    }
                    ret = true;
                }
            } else {
                mRootView.closeJinnangFocused();
                ZpLogger.i(TAG, "FusionSearchPresenter.refreshPage productDos.startIndex=" + takeoutStart);
                mRootView.showNotTakeOutView();
                List<ProductDo> productDoList;
                if (productDos.size() > takeoutStart + 6) {
                    productDoList = productDos.subList(takeoutStart, takeoutStart + 6);
                    mRootView.refreshGoods(productDoList, 0, false);
                } else {
                    productDoList = productDos.subList(takeoutStart, productDos.size());
                    mRootView.refreshGoods(productDoList, 0, hasMoreGoods());
                }
                ret = true;
            }
        }
        return ret;
    }

    public boolean hasMoreGoods() {
        // True only when the goods reply's hasNextPage string equals "true".
        if (searchItemDO != null && "true".equals(searchItemDO.getHasNextPage())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasMoreTakeOut() {
        // Needs a non-empty takeout list and a hasNext value of exactly "true".
        if (takeoutLists != null && takeoutLists.size() > 0 && takeoutItemDO != null && !TextUtils.isEmpty(takeoutItemDO.getHasNext())
                && "true".equals(takeoutItemDO.getHasNext())) {
            return true;
        } else {
            return false;
        }
    }

    public void requestRegisted(List<JinnangDo> jinnangDoList) {
        Register register = new Register();
        ConcurrentHashMap<String, String> map = register.getRegistedMap();
        // Each jinnang name becomes a key with its content as the value, so a repeated name keeps
        // the last content.
        for (int i = 0; i < jinnangDoList.size(); i++) {
            JinnangDo jinnangDo = jinnangDoList.get(i);
            String name = jinnangDo.getName();
            String content = jinnangDo.getContent();
            map.put(name, content);
        }
        register.setRegistedMap(map);
        // The register is sent as an UPDATE of type jinNang and is tagged with
        // FusionSearchActivity's canonical class name.
        register.resgistedType = "UPDATE";
        register.className = FusionSearchActivity.class.getCanonicalName();
        register.bizType = "jinNang";
        LPR.getInstance().registed(register);
    }

}
