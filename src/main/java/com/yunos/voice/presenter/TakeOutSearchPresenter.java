/*
 * Shows takeout shop search results four per screen and fetches further server pages of 16 as the
 * user pages forward. setData takes a result that is already parsed. requestSearch sends a network
 * request, and its listener appends shops to the shared takeoutLists and updates dataPageNo and
 * dataTotalPage. On a new search the listener also shows the first screen. onNextPage and
 * onPreviousPage move curPage through refreshPage, which slices the accumulated list, and spoken
 * feedback goes to the view through onSiriResult.
 */
package com.yunos.voice.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalriria.voicesdk.base.SDKInitConfig;
import com.zalriria.voicesdk.request.TakeOutSearchRequest;
import com.zalriria.voicesdk.utils.JSONUtil;
import com.yunos.tv.core.common.AppDebug;
import com.yunos.tv.core.common.SharePreferences;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.takeout.TakeoutSearchItemDO;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.takeout.TakeoutSearchResultVO;
import com.yunos.tvtaobao.biz.activity.BaseActivity;
import com.yunos.tvtaobao.biz.base.BasePresenter;
import com.yunos.tvtaobao.biz.base.IModel;
import com.yunos.tvtaobao.biz.listener.BizRequestListener;
import com.yunos.tvtaobao.biz.request.BusinessRequest;
import com.yunos.tvtaobao.biz.request.bo.EntityListBean;
import com.yunos.tvtaobao.biz.request.bo.TakeOutSearchBo;
import com.yunos.voice.contract.TakeOutSearchView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakeOutSearchPresenter extends BasePresenter<IModel,TakeOutSearchView> {

    private int dataPageNo;//服务器返回的数据页面
    private int dataTotalPage;//总页面数

    /**
     * Zero means nothing is shown yet; setData and a successful new search raise it to 1 when they
     * display the first screen.
     */
    private int curPage = 0;//控件处于当前显示的页，第一页从1开始
    private BaseActivity baseActivity;
    /**
     * Only appended to in this class, so it holds every shop fetched so far across all server
     * pages.
     */
    private List<EntityListBean> takeoutLists;//外卖店铺集合
    private String keywords;//请求服务器的关键词

    public TakeOutSearchPresenter(BaseActivity baseActivity,TakeOutSearchView mRootView) {
        super(mRootView);
        this.baseActivity = baseActivity;
        takeoutLists = new ArrayList<>();
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setData(TakeoutSearchResultVO searchResultVO){
        TakeoutSearchItemDO takeoutSearchItemDO = searchResultVO.getTakeOutSearchItemDO();
        if(mRootView == null){
            return;
        }
        // A missing or empty entity list shows the no-data view; the server's spoken text is
        // preferred, with a fixed prompt as fallback.
        if(takeoutSearchItemDO == null || takeoutSearchItemDO.getEntityList() == null || takeoutSearchItemDO.getEntityList().size() <= 0 ){
            mRootView.showNotDataView();
            //当找不到时，优先播报服务器返回的spoken
            if(!TextUtils.isEmpty(searchResultVO.getSpoken())){
                mRootView.onSiriResult(searchResultVO.getSpoken(),searchResultVO.getTips(),true);
            }else {
                mRootView.onSiriResult("哎呀！我没听清楚，请再说一遍呗！",searchResultVO.getTips(),true);
            }
        }else {
            takeoutLists.addAll(takeoutSearchItemDO.getEntityList());
            // Only the first result with shops shows the first screen and speaks; later calls just
            // append data that paging will reach.
            if(curPage == 0){
                curPage++;
                refreshPage(curPage);
                mRootView.onSiriResult(searchResultVO.getSpoken(),searchResultVO.getTips(),true);
            }
            // Both values arrive as strings and must be numeric, because Integer.parseInt throws
            // NumberFormatException on anything else and nothing here catches it.
            dataPageNo = Integer.parseInt(takeoutSearchItemDO.getPageNo());
            dataTotalPage = Integer.parseInt(takeoutSearchItemDO.getTotalPage());
        }
    }

    public void requestSearch(String keywords,int page,final boolean isNewSearch){
        // A location saved in shared preferences takes priority; the SDK's configured location is
        // used only when none is saved.
        String location = SharePreferences.getString("location");
        if (TextUtils.isEmpty(location)) {
            location = SDKInitConfig.getLocation();
        }
        // Each request asks for 16 entries, which is four screens of four shops.
        BusinessRequest.getBusinessRequest().baseRequest(new TakeOutSearchRequest(
                keywords,page,16 ,location,null),
                new TakeOutRequestListener(new WeakReference<BaseActivity>(baseActivity),isNewSearch),false);
    }

    /**
     * 下一页
     * @param isVoiceAction 是否语音action
     */
    public void onNextPage(boolean isVoiceAction){
        AppDebug.i(TAG, TAG + ".onNextPage curPage=" + curPage);
        int nextPage = curPage + 1;
        if(refreshPage(nextPage)){
            curPage++;
            // This prefetches data once curPage has advanced. If the following screen would not be
            // fully covered and the server has more pages, the next server page is requested. With
            // 16 shops and curPage now 4, 5*4=20 > 16, so page dataPageNo+1 is fetched.
            if((curPage + 1) * 4 > takeoutLists.size() && dataPageNo < dataTotalPage){
                requestSearch(keywords, dataPageNo + 1,false);
            }
            mRootView.onSiriResult("您看看这批怎么样？",null,false);
        }else {
            mRootView.onSiriResult("已经到最后一页了。",null,isVoiceAction);
        }
    }

    /**
     * 上一页
     * @param isVoiceAction 是否语音action
     */
    public void onPreviousPage(boolean isVoiceAction){
        AppDebug.i(TAG, TAG + ".onPreviousPage curPage=" + curPage);

        // Screens are numbered from 1, so 1 or 0 means there is no earlier screen.
        if(curPage <= 1){
            mRootView.onSiriResult("已经到第一页了",null,isVoiceAction);
        }else {
            if(refreshPage(curPage - 1)){
                curPage--;
                mRootView.onSiriResult("您看看这批怎么样？",null,false);
            }
        }
    }

    /**
     * Returns true only if a screen was handed to the view. With 18 shops, page 5 starts at 16: if
     * the server has more pages it returns false to wait for them, otherwise it shows shops 16–17.
     * Page 6 starts at 20 and returns false.
     */
    public boolean refreshPage(int page) {
        if (takeoutLists == null) {
            mRootView.showNotDataView();
            return false;
        } else {
            //page从1开始 startIndex 从0开始
            int startIndex = (page - 1) * 4;
            if (startIndex < takeoutLists.size()) {
                if (takeoutLists.size() >= startIndex + 4) {
                    //拆分集合
                    List<EntityListBean> takeoutshops = new ArrayList<>(takeoutLists.subList(startIndex, startIndex + 4));
                    mRootView.refreshTakeOut(takeoutshops);
                    return true;
                }  else {
                    if(dataPageNo < dataTotalPage) //当前页面是否非最后一页
                    {
                        return false;
                    }else {
                        //最后一页
                        List<EntityListBean> takeoutshops = new ArrayList<>(takeoutLists.subList(startIndex, takeoutLists.size()));
                        mRootView.refreshTakeOut(takeoutshops);
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Each request gets its own listener, so isNewSearch decides whether a response redraws and
     * speaks or only extends the list.
     */
    class TakeOutRequestListener extends BizRequestListener<JSONObject> {
        /**
         * 是否全新的一次搜索，需要进行整体的刷新
         */
        private boolean isNewSearch = false;
        public TakeOutRequestListener(WeakReference<BaseActivity> baseActivityRef,boolean isNewSearch) {
            super(baseActivityRef);
            this.isNewSearch = isNewSearch;
        }

        @Override
        public boolean ifFinishWhenCloseErrorDialog() {
            return false;
        }

        @Override
        public boolean onError(int resultCode, String msg) {
            // Only a failed new search is reported to the user; a failed prefetch is silent and
            // leaves curPage and the data page counters unchanged.
            if(isNewSearch && mRootView != null){
                mRootView.showNotDataView();
                mRootView.onSiriResult("哎呀！我没听清楚，请再说一遍呗！",null,true);
            }
            return false;
        }

        @Override
        public void onSuccess(JSONObject data) {
            try {
                TakeOutSearchBo takeOutSearchBo = JSON.parseObject(data.toString(),TakeOutSearchBo.class);
                if(takeOutSearchBo.getEntityList() != null && takeOutSearchBo.getEntityList().size() > 0){
                    takeoutLists.addAll(takeOutSearchBo.getEntityList());
                    // A new search moves curPage forward one screen and shows it, then speaks the
                    // response's spoken text and any tips read from the raw JSON.
                    if(isNewSearch){
                        curPage++;
                        refreshPage(curPage);
                        String spoken = JSONUtil.getString(data, "spoken");
                        JSONArray tipArray = JSONUtil.getArray(data, "tips");
                        List<String> tips = new ArrayList<String>();
                        if (tipArray != null) {
                            for (int i = 0; i < tipArray.length(); i++) {
                                tips.add(tipArray.getString(i));
                            }
                        }
                        mRootView.onSiriResult(spoken,tips,isNewSearch);
                    }
                } else if(isNewSearch){
                    // An empty new search is parsed again as TakeoutSearchResultVO, so setData
                    // applies its no-data display and spoken fallback.
                    setData(JSON.parseObject(data.toString(),TakeoutSearchResultVO.class));
                }
                // The page counters are updated even when the response had no shops.
                dataPageNo = Integer.parseInt(takeOutSearchBo.getPageNo());
                dataTotalPage = Integer.parseInt(takeOutSearchBo.getTotalPage());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
