/*
 * Drives a paged voice product search screen. Search results arrive as SearchItemDO objects, their
 * products pile up in totalProduct, and the view shows them six at a time. requestSearch sends a
 * VoiceSearch through BusinessRequest with a SearchRequestListener. Its onSuccess resets state for
 * a new search, speaks the reply and tips, then hands the result to setData, which appends
 * products and redraws curPage. Page navigation goes through refreshPage, which either shows a
 * slice or, when the slice is short and the server reports more, fetches the next batch; the reply
 * to that fetch later draws the same page.
 */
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

public class GoodsSearchPresenter extends BasePresenter<IModel, IGoodsSearchView> {
    /**
     * Every product loaded so far for the current keyword, in server order; setData only appends,
     * and only a new search's onSuccess clears it.
     */
    private List<ProductDo> totalProduct;
    /**
     * Page shown in the view, counted from 1; page n covers totalProduct indices (n-1)*6 to n*6-1.
     */
    private int curPage = 1;
    /**
     * Latest search result; it supplies the keyword, the hasNextPage flag and docsFound for
     * follow-up batch requests.
     */
    private SearchItemDO searchItemDO;
    private BaseActivity baseActivity;

    public GoodsSearchPresenter(BaseActivity baseActivity, IGoodsSearchView view) {
        super(view);
        this.curPage = 1;
        this.baseActivity = baseActivity;
        this.totalProduct = new ArrayList<>();
    }

    public void setData(SearchItemDO searchItemDO) {
        setData(searchItemDO, true);
    }

    /**
     * Appends the result's products and redraws curPage. clearProducts marks a new search, which
     * also refreshes the jinnang items or, when there are no products, shows the no-result prompt.
     * It does not clear totalProduct itself.
     */
    public void setData(SearchItemDO searchItemDO, boolean clearProducts) {
        this.searchItemDO = searchItemDO;
        if(searchItemDO.getModel() != null) {
            ZpLogger.i(TAG, TAG + ".setData product.size=" + searchItemDO.getModel().size());
            totalProduct.addAll(searchItemDO.getModel());
            if(clearProducts) {
                mRootView.refreshJinnang(searchItemDO.getJinNangItems());
            }

            // For a follow-up batch, onNextPage has already advanced curPage, so this draws the
            // page that started the fetch.
            refreshPage(curPage);
        } else {
            ZpLogger.i(TAG, TAG + ".setData isNewSearch=" + clearProducts);
            if(clearProducts) {
                mRootView.showNotResultPrompt();
            }

        }
    }

    public void jinnangSearch(String preKeyword) {
        SearchObject searchObject = new SearchObject();
        searchObject.keyword = preKeyword;
        requestSearch(searchObject, true);
    }

    /**
     * The progress dialog shown here is hidden by the listener on both success and error.
     */
    public void requestSearch(SearchObject searchObject, boolean isNewSearch) {
        mRootView.showProgressDialog(true);
        BusinessRequest.getBusinessRequest().baseRequest(new VoiceSearch(searchObject, TvOptionsConfig.getTvOptions())
                , new SearchRequestListener(new WeakReference<>(baseActivity), isNewSearch), false);
    }

    /**
     * curPage changes only after refreshPage succeeds. The first-page message passes on the
     * caller's isVoiceAction, while the success message always passes false.
     */
    public void onPreviousPage(boolean isVoiceAction) {
        if(curPage == 1) {
            mRootView.onSiriResult("已经到第一页了。", null, isVoiceAction);
        } else if(refreshPage(curPage - 1)) {
            --curPage;
            mRootView.onSiriResult("您看看这批怎么样？", null, false);
        }

    }

    /**
     * A true result may only mean a batch fetch was started. curPage still advances at once, so
     * the reply's setData draws the new page. A false result speaks the last-page message instead.
     */
    public void onNextPage(boolean isVoiceAction) {
        if(refreshPage(curPage + 1)) {
            ++curPage;
            mRootView.onSiriResult("您看看这批怎么样？", null, false);
        } else {
            mRootView.onSiriResult("已经到最后一页了。", null, isVoiceAction);
        }

    }

    // Shows six products per page; loads the next batch when the page is incomplete and more results exist.
    private boolean refreshPage(int page) {
        // Example with 15 products and page 3: startIndex is 12 and 15 < 18, so if hasNextPage is
        // "true" a request for indices 15 to 45 is sent, otherwise products 12 to 14 are shown. A
        // start at or past the list end returns false and draws nothing.
        boolean ret = false;
        int startIndex = (page - 1) * 6;
        ZpLogger.i(TAG, TAG + ".refreshPage startIndex=" + startIndex + " ,total.size=" + totalProduct.size());
        if(startIndex >= 0 && startIndex < totalProduct.size()) {
            if(totalProduct.size() >= startIndex + 6) {
                mRootView.closeJinnangFocused();
                List<ProductDo> pageProducts = totalProduct.subList(startIndex, startIndex + 6);
                mRootView.showPage(pageProducts);
                ret = true;
            } else {
                int batchSize = 30;
                String docsFound = searchItemDO.getDocsFound();
                int totalCount = 0;
                if(!TextUtils.isEmpty(docsFound)) {
                    totalCount = Integer.parseInt(searchItemDO.getDocsFound());
                }

                if(hasMoreGoods()) {
                    SearchObject searchObject = new SearchObject();
                    searchObject.keyword = searchItemDO.getKeyword();
                    // The next batch starts right after the last loaded product and asks for up to
                    // 30 more. Jinnang data is not requested, since it is refreshed only on new
                    // searches.
                    searchObject.startIndex = totalProduct.size();
                    searchObject.endIndex = searchObject.startIndex + batchSize;
                    searchObject.needJinnang = false;
                    requestSearch(searchObject, false);
                    ret = true;
                } else {
                    mRootView.closeJinnangFocused();
                    List<ProductDo> pageProducts = totalProduct.subList(startIndex, totalProduct.size());
                    mRootView.showPage(pageProducts);
                    ret = true;
                }
            }
        }

        return ret;
    }

    public boolean hasMoreGoods() {
        // Only the exact string "true" counts; null or any other value means there are no more
        // pages.
        return searchItemDO != null && "true".equals(searchItemDO.getHasNextPage());
    }

    /**
     * Registers each jinnang name with its content as an UPDATE for this activity's class. A
     * repeated name keeps the last content, and ConcurrentHashMap rejects a null name or content
     * with NullPointerException.
     */
    public void requestRegisted(List<JinnangDo> jinnangDos) {
        Register register = new Register();
        ConcurrentHashMap<String, String> registedMap = register.getRegistedMap();

        for(int i = 0; i < jinnangDos.size(); ++i) {
            JinnangDo jinnangDo = jinnangDos.get(i);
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
            mRootView.showProgressDialog(false);
            return false;
        }

        public void onSuccess(JSONObject data) {
            ZpLogger.d(TAG, "SearchResult data : " + data.toString());
            mRootView.showProgressDialog(false);
            // A new search restarts at page 1 with an empty list before the reply's products are
            // appended.
            if(isNewSearch) {
                curPage = 1;
                totalProduct.clear();
            }

            // The whole reply is parsed into SearchItemDO, while spoken and tips are read from the
            // raw JSON below.
            searchItemDO = JSON.parseObject(data.toString(), SearchItemDO.class);

            try {
                if(isNewSearch) {
                    String spoken = JSONUtil.getString(data, "spoken");
                    JSONArray tipArray = JSONUtil.getArray(data, "tips");
                    List<String> tips = new ArrayList<>();
                    if(tipArray != null) {
                        for(int i = 0; i < tipArray.length(); ++i) {
                            tips.add(tipArray.getString(i));
                        }
                    }

                    mRootView.onSiriResult(spoken, tips, true);
                }

                setData(searchItemDO, isNewSearch);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }

        public boolean ifFinishWhenCloseErrorDialog() {
            return false;
        }
    }
}
