/*
 * Shows a merged voice-search result as two paged, three-column grids: takeout shops first, then
 * goods. On each launch or new intent, initData takes a one-shot result from the IntentSearchData
 * holder and hands it to the presenter. If there is no such result, it asks the presenter to
 * search by the "keywords" extra. The presenter calls back into refreshTakeOut, refreshGoods and
 * the show-not views, which toggle each grid against its empty tip and then move focus. Voice
 * intents are routed through onVoiceAction to paging, to opening or buying an item by its spoken
 * number, or to the full goods or takeout list. Item numbers count across the takeout cells first
 * and then the goods cells.
 */
package com.yunos.voice.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalriria.voicesdk.bean.DomainResultVo;
import com.zalriria.voicesdk.bean.JinnangDo;
import com.zalriria.voicesdk.bean.PageReturn;
import com.zalriria.voicesdk.utils.IntentSearchData;
import com.yunos.tv.core.account.LoginHelperImpl;
import com.yunos.tv.core.aqm.ActGloballyUnique;
import com.yunos.tv.core.common.User;
import com.yunos.tv.core.config.AppInfo;
import com.yunos.tv.core.config.TvOptionsChannel;
import com.yunos.tv.core.config.TvOptionsConfig;
import com.yunos.tv.core.util.DeviceUtil;
import com.yunos.tv.core.util.Utils;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.general.BuyIndexResultVO;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.general.OpenIndexResultVO;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.integration.SearchIntegrationResultVO;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.item.ProductDo;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.item.SearchItemResultVO;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.takeout.TakeoutSearchResultVO;
import com.yunos.tv.tao.speech.client.domain.result.newtakeout.TakeOutItems;
import com.yunos.tvtaobao.biz.request.BusinessRequest;
import com.yunos.voice.R;
import com.yunos.voice.adapter.FusionGoodsAdapter;
import com.yunos.voice.adapter.FusionTakeOutAdapter;
import com.yunos.voice.contract.IFusionSearchView;
import com.yunos.voice.presenter.FusionSearchPresenter;
import com.yunos.voice.view.SearchTagView;
import com.yunos.voice.view.TurnPageRecyclerView;
import com.zhiping.dev.android.logger.ZpLogger;

import java.util.List;
import java.util.Map;

/**
 * Declares a single activity for both the merged grids and the voice commands. The takeout page
 * number is kept in a field so that spoken numbers can be mapped to absolute shop positions for
 * analytics.
 */
@ActGloballyUnique
public class FusionSearchActivity extends BaseSearchActivity<FusionSearchPresenter> implements IFusionSearchView, TurnPageRecyclerView.OnTurnPageListener {
    private final String TAG = "FusionSearchActivity";
    /**
     * Holds the result handed over through IntentSearchData, or null when the page was opened by
     * keywords only. moreTakeout depends on it alone, while moreGoods can also fall back to the
     * goods adapter's copy.
     */
    private SearchIntegrationResultVO searchIntegrationResultVO;
    /**
     * 淘宝商品
     */
    private TurnPageRecyclerView rvGoods;
    /**
     * 外卖
     */
    private TurnPageRecyclerView rvTakeOut;
    /**
     * 聊天界面的外卖标签
     */
    private SearchTagView stvTakeOut;
    /**
     * 聊天界面的商品标签
     */
    private SearchTagView stvGoods;
    private TextView tvTakeOutNotDataTip;
    private TextView tvGoodsNotDataTip;
    private FusionGoodsAdapter goodsAdapter;
    private FusionTakeOutAdapter takeoutAdapter;
    /**
     * Holds the search text from the "keywords" extra. It is reused for the page properties and as
     * the encoded searchWords parameter in takeout links.
     */
    private String keywords;
    /**
     * 外卖数据页码，更多一页点击后携带
     */
    private int takeOutPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断登陆状态上报OPEN
        onHandleTaokeBtoc();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent reloads through initData, so a new search can reuse this instance. initData
        // reads getIntent(), so the new intent replaces the old one first.
        setIntent(intent);
        // Runs the same load path as a first start, so keywords and the handed-over result are
        // replaced for the new search.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected FusionSearchPresenter createPresenter() {
        return new FusionSearchPresenter(this, this);
    }

    /**
     * Supplies the layout that initView's findViewById calls look up, so those ids must exist in
     * it.
     */
    protected int provideContentViewId() {
        return R.layout.activity_fusion_search;
    }

    @Override
    public void initView() {
        super.initView();
        stvTakeOut = (SearchTagView) findViewById(R.id.stv_takeout);
        stvGoods = (SearchTagView) findViewById(R.id.stv_goods);
        // The tag views get fixed icons and labels here; only the grids and the empty tips change
        // with data.
        stvTakeOut.setData(R.drawable.icon_eleme, "外卖");
        stvGoods.setData(R.drawable.icon_taobao, "电视淘宝");

        rvTakeOut = (TurnPageRecyclerView) findViewById(R.id.rv_takeout);
        tvTakeOutNotDataTip = (TextView) findViewById(R.id.tv_takeout_not_data);
        tvGoodsNotDataTip = (TextView) findViewById(R.id.tv_goods_not_data);

        // 淘宝
        GridLayoutManager goodsLayoutManager = new GridLayoutManager(this, 3);
        rvGoods = (TurnPageRecyclerView) findViewById(R.id.rv_goods);
        // The activity receives touch and key page turns from both grids and forwards them to the
        // presenter as non-voice paging.
        rvGoods.setTurnPageListener(this);
        rvGoods.setLayoutManager(goodsLayoutManager);
        goodsAdapter = new FusionGoodsAdapter(this);
        rvGoods.setAdapter(goodsAdapter);

        // 外卖
        GridLayoutManager takeOutLayoutManager = new GridLayoutManager(this, 3);
        rvTakeOut = (TurnPageRecyclerView) findViewById(R.id.rv_takeout);
        rvTakeOut.setTurnPageListener(this);
        rvTakeOut.setLayoutManager(takeOutLayoutManager);
        takeoutAdapter = new FusionTakeOutAdapter(this);
        rvTakeOut.setAdapter(takeoutAdapter);


    }

    @Override
    public void initData() {
        super.initData();
        // Reads the extra before the holder so that keywords is set even when a handed-over result
        // exists.
        keywords = getIntent().getExtras().getString("keywords");
        searchIntegrationResultVO = IntentSearchData.getIntence().getSearchIntegrationResultVO();
        // Clears the shared holder right after reading, so a later launch without fresh data
        // cannot show this result again.
        IntentSearchData.getIntence().clear();
        if (searchIntegrationResultVO != null) {
            // Speaks or shows the result's spoken text and tips first, then lets the presenter
            // split the result into takeout and goods.
            onSiriResult(searchIntegrationResultVO.getSpoken(), searchIntegrationResultVO.getTips(), true);
            mPresenter.setData(searchIntegrationResultVO);
        } else {
            // With no handed-over result, a non-empty keyword triggers a network search. With
            // neither, both sections show their no-data tips at once.
            if (!TextUtils.isEmpty(keywords)) {
                mPresenter.requestSearch(keywords);
            } else {
                showNotGoodsView();
                showNotTakeOutView();
            }
        }
        // Both adapters get the current result, which can be null when the presenter is still
        // searching by keyword.
        goodsAdapter.setFusionData(searchIntegrationResultVO);
        takeoutAdapter.setFusionData(searchIntegrationResultVO);
    }

    @Override
    protected PageReturn onVoiceAction(DomainResultVo action) {
        PageReturn pageReturn = new PageReturn();
        switch (action.getIntent()) {
            case "jinNang":
                SearchItemResultVO searchItemResultVO = (SearchItemResultVO) action.getResultVO();
                String keyword = searchItemResultVO.getKeywords();
                // Runs the spoken keyword as a new search from this page instead of opening
                // another activity.
                mPresenter.jinnangSearch(keyword);
                pageReturn.isHandler = true;
                pageReturn.feedback = "正在帮您搜索";
                break;
            case "next_page":
                // Passes true so the presenter can tell a spoken page turn from the grid's own
                // onNextPage, which passes false.
                mPresenter.onNextPage(true);
                pageReturn.isHandler = true;
                pageReturn.feedback = "好的";
                break;
            case "previous_page":
                mPresenter.onPreviousPage(true);
                pageReturn.isHandler = true;
                pageReturn.feedback = "好的";
                break;
            case "open_index":
                OpenIndexResultVO openIndexResultVO = (OpenIndexResultVO) action.getResultVO();
                // The norm field carries the spoken item number. It is parsed to an int and
                // resolved by notifyIntent across both grids, with false meaning open the detail
                // page.
                if (notifyIntent(Integer.parseInt(openIndexResultVO.getNorm()), false)) {
                    pageReturn.isHandler = true;
                    pageReturn.feedback = "正在为您跳转详情";
                }
                break;
            case "buy_index":
                BuyIndexResultVO buyIndexResultVO = (BuyIndexResultVO) action.getResultVO();
                // Uses the same numbering as open_index, but true makes notifyIntent go to the SKU
                // choice or order page for goods.
                if (notifyIntent(Integer.parseInt(buyIndexResultVO.getNorm()), true)) {
                    pageReturn.isHandler = true;
                    pageReturn.feedback = "正在为您跳转购买";
                }
                break;
            case "goods_more":
                if (moreGoods()) {
                    pageReturn.isHandler = true;
                    pageReturn.feedback = "正在为您跳转";
                }
                break;
            case "takeout_more":
                if (moreTakeout()) {
                    pageReturn.isHandler = true;
                    pageReturn.feedback = "正在为您跳转";
                }
                break;
        }


        return pageReturn;
    }

    @Override
    public void refreshTakeOut(List<TakeOutItems> takeoutshops, boolean needShowMore, int page) {
        // Stores the page before rebinding so that a later spoken number is counted against the
        // page now shown.
        takeOutPage = page;
        showTakeOutView();
        takeoutAdapter.setData(takeoutshops, needShowMore, page);

        // Focus is reset after every data change because the visible sections may have changed.
        refreshFocused();
    }

    @Override
    public void refreshGoods(List<ProductDo> products, int takeoutSize, boolean needShowMore) {
        showGoodsView();
        // When the presenter reports no takeout, 0 is passed on. Otherwise the adapter is given
        // the takeout adapter's actual cell count, which includes any "more" cell, in place of the
        // reported size.
        if (takeoutSize == 0)
            goodsAdapter.setTakeOutSize(takeoutSize);
        else
            goodsAdapter.setTakeOutSize(takeoutAdapter.getItemCount());
        goodsAdapter.setData(products, needShowMore);
        refreshFocused();

    }

    /**
     * Sends the device MAC-based id and the user's nick with this page's name to the business
     * request.
     */
    private void onHandleTaokeBtoc() {
        if (LoginHelperImpl.getJuLoginHelper().isLogin()) {
            String stbId = DeviceUtil.initMacAddress(this);
            BusinessRequest.getBusinessRequest().requestTaokeJHSListAnalysis(stbId, User.getNick(),
                    "zalriria", "FusionSearchActivity", null);
        }
    }


    @Override
    protected void requestRegisted(List<JinnangDo> jinnangDos) {
        mPresenter.requestRegisted(jinnangDos);
    }

    @Override
    protected void jinnangSearch(String keyword) {
        mPresenter.jinnangSearch(keyword);
    }

    @Override
    public void callbackSearch(SearchIntegrationResultVO searchIntegrationResult) {
        // Only the goods adapter is updated here, and moreGoods prefers that adapter's copy over
        // the field set in initData.
        goodsAdapter.setFusionData(searchIntegrationResult);
    }

    @Override
    public void showNotGoodsView() {
        hideGoodsView();
    }

    @Override
    public void showNotTakeOutView() {
        hideTakeOutView();
    }

    /**
     * 根据外卖、商品的展示情况设置焦点，并开放锦囊的焦点
     */

    public void refreshFocused() {
        // 有外卖或者 展示外卖锦囊
        if (rvTakeOut != null && rvTakeOut.getVisibility() == View.VISIBLE && rvTakeOut.getChildCount() > 0) {
            openJinnangFocused();
        }
        // 商品或者 展示商品锦囊
        else if (rvGoods != null && rvGoods.getVisibility() == View.VISIBLE && rvGoods.getChildCount() > 0) {
            // Posting defers the focus request to a later turn of the UI thread. The first child
            // is looked up again at that point, since it may no longer be there.
            rvGoods.post(new Runnable() {
                @Override
                public void run() {
                    if (rvGoods.getChildAt(0) != null) {
                        rvGoods.getChildAt(0).requestFocus();
                    }
                    openJinnangFocused();
                }
            });

        }
        // 默认
        else {
            openJinnangFocused();
        }
    }


    @Override
    public void onNextPage() {
        // Called by the grids themselves, so false tells the presenter this page turn did not come
        // from voice.
        mPresenter.onNextPage(false);
    }

    @Override
    public void onPreviousPage() {
        mPresenter.onPreviousPage(false);
    }


    /**
     * The goods section also controls the inherited tips strip, so the strip is shown or hidden
     * with goods and not with takeout. Each change is made only when the current visibility
     * differs.
     */
    private void showGoodsView() {
        if (tvGoodsNotDataTip.getVisibility() == View.VISIBLE) {
            tvGoodsNotDataTip.setVisibility(View.GONE);
        }
        if (rvGoods.getVisibility() == View.GONE) {
            rvGoods.setVisibility(View.VISIBLE);
        }
        if (llJinnang.getVisibility() == View.GONE) {
            llJinnang.setVisibility(View.VISIBLE);
        }
    }

    private void hideGoodsView() {
        if (tvGoodsNotDataTip.getVisibility() == View.GONE) {
            tvGoodsNotDataTip.setVisibility(View.VISIBLE);
        }
        if (rvGoods.getVisibility() == View.VISIBLE) {
            rvGoods.setVisibility(View.GONE);
        }
        if (llJinnang.getVisibility() == View.VISIBLE) {
            llJinnang.setVisibility(View.GONE);
        }
    }


    private void showTakeOutView() {
        if (tvTakeOutNotDataTip.getVisibility() == View.VISIBLE) {
            tvTakeOutNotDataTip.setVisibility(View.GONE);
        }
        if (rvTakeOut.getVisibility() == View.GONE) {
            rvTakeOut.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding takeout leaves the tips strip untouched, unlike hideGoodsView.
     */
    private void hideTakeOutView() {
        if (tvTakeOutNotDataTip.getVisibility() == View.GONE) {
            tvTakeOutNotDataTip.setVisibility(View.VISIBLE);
        }
        if (rvTakeOut.getVisibility() == View.VISIBLE) {
            rvTakeOut.setVisibility(View.GONE);
        }
    }

    @Override
    public String getFullPageName() {
        return "Page_TV_voice_MergeSearch";
    }

    @Override
    public Map<String, String> getPageProperties() {
        // Adds this page's name and keyword to the properties from the base class.
        Map<String, String> properties = super.getPageProperties();
        properties.put("name", keywords);
        properties.put("spm-cnt", "a2o0j.12724102");
        return properties;
    }

    public boolean moreGoods() {
        boolean flag = false;
        // Goes ahead only when a result is available and the presenter says more goods exist. The
        // adapter's copy wins because callbackSearch refreshes it after a new search, while the
        // field may still hold the first result.
        if ((searchIntegrationResultVO != null || goodsAdapter.getSearchIntegrationResultVO() != null) && mPresenter.hasMoreGoods()) {
            SearchIntegrationResultVO integrationResultVO;
            if (goodsAdapter.getSearchIntegrationResultVO() != null) {
                integrationResultVO = goodsAdapter.getSearchIntegrationResultVO();
            } else {
                integrationResultVO = searchIntegrationResultVO;
            }
            // Copies only the goods part of the merged result into a goods-only result. That
            // result is parked in the shared holder for the goods list activity to read.
            SearchItemResultVO searchItemResultVO = new SearchItemResultVO();
            searchItemResultVO.setKeywords(integrationResultVO.getKeywords());
            searchItemResultVO.setSearchItemDO(integrationResultVO.getSearchItemDO());
            searchItemResultVO.setSpoken(integrationResultVO.getSpoken());
            searchItemResultVO.setTips(integrationResultVO.getTips());
            Intent intent = new Intent();
            // Starts the target by class name within this app's own package.
            intent.setClassName(AppInfo.getPackageName(), "com.yunos.voice.activity.GoodsSearchActivity");
            IntentSearchData.getIntence().setSearchItemResultVO(searchItemResultVO);
            intent.putExtra("keyword", searchItemResultVO.getKeywords());
            startActivity(intent);
            flag = true;
        }
        return flag;
    }

    public boolean moreTakeout() {
        boolean flag = false;
        // Unlike moreGoods, this needs the field from initData. A page loaded only by keyword
        // returns false here.
        if (searchIntegrationResultVO != null && mPresenter.hasMoreTakeOut()) {
            TakeoutSearchResultVO takeoutSearchResultVO = new TakeoutSearchResultVO();
            takeoutSearchResultVO.setKeywords(searchIntegrationResultVO.getKeywords());
            takeoutSearchResultVO.setTakeOutSearchItemDO(searchIntegrationResultVO.getTakeoutSearchItemDO());
            takeoutSearchResultVO.setSpoken(searchIntegrationResultVO.getSpoken());
            takeoutSearchResultVO.setTips(searchIntegrationResultVO.getTips());

            Intent intent = new Intent();
            intent.setClassName(AppInfo.getPackageName(), "com.yunos.voice.activity.TakeOutSearchActivity");
            // Hands the takeout part over through the same shared holder that initData clears
            // after reading its own data.
            IntentSearchData.getIntence().setTakeoutSearchResultVO(takeoutSearchResultVO);
            intent.putExtra("keyword", takeoutSearchResultVO.getKeywords());
            startActivity(intent);
            flag = true;
        }
        return flag;
    }

    /**
     * 选中跳转到对应的item
     */
    public boolean notifyIntent(int position, boolean toBuy) {
        ZpLogger.i(TAG, "FusionSearchActivity.notifyIntent position=" + position + " ,toBuy=" + toBuy);
        int takeoutCount = takeoutAdapter.getItemCount();
        // takeoutCount is the adapter's cell count, including any "more" cell, so positions up to
        // and including it belong to takeout.
        if (position <= takeoutCount) {
            // The "more" cell opens the full takeout list instead of a shop.
            if (takeoutAdapter.getItemViewType(position - 1) == FusionTakeOutAdapter.TYPE_MORE) {
                return moreTakeout();
            }
            TakeOutItems takeOutItem = takeoutAdapter.getItem(position - 1);
            if (takeOutItem == null) {
                return false;
            }
            int dPosition = position;
            if (takeOutPage > 0) {
                // Turns the on-page position into an overall shop number for analytics. For
                // example, on page 2 position 2 becomes (2-1)*3+2 = 5, while page 0 or lower
                // leaves it unchanged.
                dPosition = (takeOutPage - 1) * 3 + position;
            }
            String spm = "a2o0j.12724102shoplistd" + dPosition;
            Utils.utControlHit(getFullPageName(), "item", initTBSProperty(spm, null));
            Utils.updateNextPageProperties(spm);
            Intent intent = new Intent();
            StringBuilder sb = new StringBuilder();
            sb.append("zalriria://home?app=takeout&module=takeouthome");
            // The shopId key is always added, even when it stays empty. shopEId is added only when
            // the restaurant has one.
            sb.append("&shopId=");
            if (takeOutItem.getRestaurant() != null && !TextUtils.isEmpty(takeOutItem.getRestaurant().getId())) {
                sb.append(takeOutItem.getRestaurant().getId());
            }
            if (takeOutItem.getRestaurant() != null && !TextUtils.isEmpty(takeOutItem.getRestaurant().getEid())) {
                sb.append("&shopEId=" + takeOutItem.getRestaurant().getEid());
            }
            // The search words are added only when the shop came with matched foods. They are
            // URI-encoded because keywords may hold spaces or non-ASCII text.
            if (takeOutItem.getFoods() != null && takeOutItem.getFoods().size() > 0) {
                sb.append("&searchWords=");
                sb.append(Uri.encode(keywords));
            }
            sb.append("&from=voice_application&bizcode=voicesdk");
            intent.setData(Uri.parse(sb.toString()));
            // Only the takeout link is started with this flag; the goods intents below are started
            // without it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        } else {
            // Removes the takeout cells to get the 1-based goods position. For example, with 4
            // takeout cells, position 6 becomes goods position 2.
            int goodsPos = position - takeoutCount;
            // Here too, the goods "more" cell opens the full goods list.
            if (goodsAdapter.getItemViewType(goodsPos - 1) == FusionGoodsAdapter.TYPE_MORE) {
                return moreGoods();
            }
            ProductDo mProduct = goodsAdapter.getItem(goodsPos - 1);
            if (mProduct == null) {
                return false;
            }
            Utils.utControlHit(getFullPageName(), "item", initTBSProperty("a2o0j.12724102.SearchGoods.item", null));
            Utils.updateNextPageProperties("a2o0j.12724102.SearchGoods.item");
            if (toBuy) {
                Intent intent = new Intent();
                // A product with more than one standard SKU goes to the SKU choice page first.
                // Otherwise the global option flags are set to fast order and the order page is
                // opened directly, with its price and coupon.
                if (Integer.parseInt(mProduct.getStdSkuSize()) > 1) {
                    intent.setData(Uri.parse("zalriria://home?module=sureJoin" +
                            "&itemId=" + mProduct.getItemId() +
                            "&from=voice_application&notshowloading=true&bizcode=voicesdk"));
                    startActivity(intent);
                } else {
                    TvOptionsConfig.setTvOptionsVoice(true);
                    TvOptionsConfig.setTvOptionsSystem(true);
                    TvOptionsConfig.setTvOptionsChannel(TvOptionsChannel.FAST_ORDER);
                    intent.setData(Uri.parse("zalriria://voice?module=createorder" +
                            "&itemId=" + mProduct.getItemId() +
                            "&skuSize=" + mProduct.getStdSkuSize() +
                            "&rebate=" + mProduct.getCoupon() +
                            "&price=" + mProduct.getDiscntPrice() +
                            "&from=voice_application&notshowloading=true&bizcode=voicesdk"));
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent();
                intent.setData(Uri.parse("zalriria://home?module=detail" +
                        "&itemId=" + mProduct.getItemId() +
                        "&from=voice_application&notshowloading=true&bizcode=voicesdk"));

                startActivity(intent);
            }
        }
        return true;
    }


    /**
     * Returns the same bizcode value that each deep link built above carries.
     */
    public String getBizCode() {
        return "voicesdk";
    }
}
