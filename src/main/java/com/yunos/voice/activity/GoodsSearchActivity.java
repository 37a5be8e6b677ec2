/*
 * Shows goods results in a three-column TurnPageRecyclerView, while GoodsSearchPresenter does the
 * searching and paging and calls back showPage or showNotResultPrompt. initData either hands the
 * presenter a result left in IntentSearchData or has it search the "keyword" extra. Page turns
 * come two ways: from the list through onNextPage/onPreviousPage, passed on with false, and from
 * voice through onVoiceAction, passed on with true.
 */
package com.yunos.voice.activity;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.yunos.tv.core.aqm.ActGloballyUnique;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.item.ProductDo;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.item.SearchItemResultVO;
import com.yunos.voice.R;
import com.yunos.voice.adapter.FusionGoodsAdapter;
import com.yunos.voice.contract.IGoodsSearchView;
import com.yunos.voice.presenter.GoodsSearchPresenter;
import com.yunos.voice.view.TurnPageRecyclerView;
import com.zalriria.voicesdk.bean.DomainResultVo;
import com.zalriria.voicesdk.bean.JinnangDo;
import com.zalriria.voicesdk.bean.PageReturn;
import com.zalriria.voicesdk.bean.SearchObject;
import com.zalriria.voicesdk.utils.IntentSearchData;

import java.util.List;

/**
 * All goods of a search, six a page. Opened with the extra "keyword" and, when the search already
 * ran, its result handed through IntentSearchData.
 */
@ActGloballyUnique
public class GoodsSearchActivity extends BaseSearchActivity<GoodsSearchPresenter> implements IGoodsSearchView, TurnPageRecyclerView.OnTurnPageListener {
    private TurnPageRecyclerView rvGoods;
    private TextView tvGoodsNotDataTip;
    private FusionGoodsAdapter goodsAdapter;

    @Override
    protected GoodsSearchPresenter createPresenter() {
        return new GoodsSearchPresenter(this, this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_goods_search;
    }

    @Override
    public void initView() {
        super.initView();
        tvGoodsNotDataTip = (TextView) findViewById(R.id.tv_goods_not_data);
        rvGoods = (TurnPageRecyclerView) findViewById(R.id.rv_goods);
        rvGoods.setTurnPageListener(this);
        rvGoods.setLayoutManager(new GridLayoutManager(this, 3));
        goodsAdapter = new FusionGoodsAdapter(this);
        // This grid holds goods only, so the adapter's takeout count is set to 0.
        goodsAdapter.setTakeOutSize(0);
        rvGoods.setAdapter(goodsAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        SearchItemResultVO searchItemResultVO = IntentSearchData.getIntence().getSearchItemResultVO();
        // Cleared straight after reading, so a handed result is used once; the local variable
        // still holds it.
        IntentSearchData.getIntence().clear();
        // A result without search item data counts as none, and the screen searches by keyword
        // instead.
        if (searchItemResultVO != null && searchItemResultVO.getSearchItemDO() != null) {
            // The spoken text is shown and also read aloud, since needSpoken is true.
            onSiriResult(searchItemResultVO.getSpoken(), searchItemResultVO.getTips(), true);
            mPresenter.setData(searchItemResultVO.getSearchItemDO());
        } else {
            SearchObject searchObject = new SearchObject();
            // Null if the extra is missing; the presenter receives it as it is.
            searchObject.keyword = getIntent().getStringExtra("keyword");
            mPresenter.requestSearch(searchObject, true);
        }
    }

    @Override
    protected PageReturn onVoiceAction(DomainResultVo action) {
        PageReturn pageReturn = new PageReturn();
        // The intent must not be null, because a switch on a null String throws. Intents not
        // listed leave the PageReturn unhandled, so ASRNotify speaks no feedback.
        switch (action.getIntent()) {
            case "jinNang":
                // The payload must be a SearchItemResultVO here, or the cast throws
                // ClassCastException.
                mPresenter.jinnangSearch(((SearchItemResultVO) action.getResultVO()).getKeywords());
                pageReturn.isHandler = true;
                pageReturn.feedback = "正在帮您搜索";
                break;
            case "next_page":
                mPresenter.onNextPage(true);
                pageReturn.isHandler = true;
                pageReturn.feedback = "好的";
                break;
            case "previous_page":
                mPresenter.onPreviousPage(true);
                pageReturn.isHandler = true;
                pageReturn.feedback = "好的";
                break;
        }
        return pageReturn;
    }

    @Override
    public void showPage(List<ProductDo> products) {
        tvGoodsNotDataTip.setVisibility(View.GONE);
        rvGoods.setVisibility(View.VISIBLE);
        goodsAdapter.setData(products, false);
        // Focus is set on a later turn of the UI thread, after the adapter change has had a chance
        // to lay out the children; child 0 can still be missing, hence the check. The chips are
        // then made focusable again, the counterpart of closeJinnangFocused.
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

    @Override
    public void showNotResultPrompt() {
        // Only the empty tip shows; the grid is hidden but keeps its old items.
        tvGoodsNotDataTip.setVisibility(View.VISIBLE);
        rvGoods.setVisibility(View.GONE);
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
    public void onNextPage() {
        mPresenter.onNextPage(false);
    }

    @Override
    public void onPreviousPage() {
        mPresenter.onPreviousPage(false);
    }

    @Override
    public String getFullPageName() {
        // The page name that chip clicks report to Utils.utControlHit in BaseSearchActivity.
        return "Page_TV_voice_SearchGoods";
    }
}
