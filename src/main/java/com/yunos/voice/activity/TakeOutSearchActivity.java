/*
 * Shows takeout shops in a two-column TurnPageRecyclerView, while TakeOutSearchPresenter searches
 * and pages and calls back refreshTakeOut or showNotDataView. The "keyword" extra always goes to
 * both the presenter and the adapter, and a result left in IntentSearchData is used instead of a
 * new search. Voice brings only page turns; the list's own page turns reach the presenter with
 * false, and voice ones with true.
 */
package com.yunos.voice.activity;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.yunos.tv.core.aqm.ActGloballyUnique;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.takeout.TakeoutSearchResultVO;
import com.yunos.tvtaobao.biz.request.bo.EntityListBean;
import com.yunos.voice.R;
import com.yunos.voice.adapter.TakeOutAdapter;
import com.yunos.voice.contract.TakeOutSearchView;
import com.yunos.voice.presenter.TakeOutSearchPresenter;
import com.yunos.voice.view.TurnPageRecyclerView;
import com.zalriria.voicesdk.bean.DomainResultVo;
import com.zalriria.voicesdk.bean.JinnangDo;
import com.zalriria.voicesdk.bean.PageReturn;
import com.zalriria.voicesdk.utils.IntentSearchData;

import java.util.List;

/**
 * All takeout shops of a search, four a page. Opened with the extra "keyword" and, when the search
 * already ran, its result handed through IntentSearchData.
 */
@ActGloballyUnique
public class TakeOutSearchActivity extends BaseSearchActivity<TakeOutSearchPresenter> implements TakeOutSearchView, TurnPageRecyclerView.OnTurnPageListener {
    private TurnPageRecyclerView rvTakeOut;
    private TextView tvTakeOutNotDataTip;
    private TakeOutAdapter takeOutAdapter;

    @Override
    protected TakeOutSearchPresenter createPresenter() {
        return new TakeOutSearchPresenter(this, this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_takeout_search;
    }

    @Override
    public void initView() {
        super.initView();
        tvTakeOutNotDataTip = (TextView) findViewById(R.id.tv_takeout_not_data);
        rvTakeOut = (TurnPageRecyclerView) findViewById(R.id.rv_takeout);
        rvTakeOut.setTurnPageListener(this);
        rvTakeOut.setLayoutManager(new GridLayoutManager(this, 2));
        takeOutAdapter = new TakeOutAdapter(this);
        rvTakeOut.setAdapter(takeOutAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        String keyword = getIntent().getStringExtra("keyword");
        // Set before either branch below, so the presenter knows the keyword even when it starts
        // from a handed result.
        mPresenter.setKeywords(keyword);
        takeOutAdapter.setKeyWords(keyword);
        TakeoutSearchResultVO takeoutSearchResultVO = IntentSearchData.getIntence().getTakeoutSearchResultVO();
        // Cleared right after reading, so the handoff is used once; the local variable still holds
        // it.
        IntentSearchData.getIntence().clear();
        // Any non-null result is used as it is; unlike the goods screen, no inner field is
        // checked, and this method itself shows no spoken text.
        if (takeoutSearchResultVO != null) {
            mPresenter.setData(takeoutSearchResultVO);
        } else {
            mPresenter.requestSearch(keyword, 1, true);
        }
    }

    @Override
    protected PageReturn onVoiceAction(DomainResultVo action) {
        PageReturn pageReturn = new PageReturn();
        // Must not be null, because a switch on a null String throws; any other intent, "jinNang"
        // included, stays unhandled and gets no spoken feedback.
        switch (action.getIntent()) {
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
    public void refreshTakeOut(List<EntityListBean> takeoutshops) {
        tvTakeOutNotDataTip.setVisibility(View.GONE);
        rvTakeOut.setVisibility(View.VISIBLE);
        takeOutAdapter.setData(takeoutshops);
        // Focus goes to the first shop on a later turn of the UI thread, once the new data may be
        // laid out; the null check covers an empty grid or one not yet laid out.
        rvTakeOut.post(new Runnable() {
            @Override
            public void run() {
                if (rvTakeOut.getChildAt(0) != null) {
                    rvTakeOut.getChildAt(0).requestFocus();
                }
            }
        });
    }

    @Override
    public void showNotDataView() {
        // The grid is hidden but keeps its last shops.
        tvTakeOutNotDataTip.setVisibility(View.VISIBLE);
        rvTakeOut.setVisibility(View.GONE);
    }

    /**
     * This screen shows no recommendation chips.
     */
    @Override
    protected void requestRegisted(List<JinnangDo> jinnangDos) {
    }

    /**
     * Left empty, so a chip click on this screen searches nothing.
     */
    @Override
    protected void jinnangSearch(String keyword) {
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
        // Reported as the page name by BaseSearchActivity's click tracking.
        return "Page_TV_voice_SearchTakeout";
    }
}
