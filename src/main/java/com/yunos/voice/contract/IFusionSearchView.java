/*
 * The view for a screen that holds goods and takeout together: each section gets its own refresh
 * and empty view, beside the tips, chips and wait dialog. BaseSearchActivity already has public
 * methods matching showProgressDialog, refreshJinnang, onSiriResult and closeJinnangFocused.
 */
package com.yunos.voice.contract;

import com.yunos.tv.tao.speech.client.domain.result.multisearch.integration.SearchIntegrationResultVO;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.item.ProductDo;
import com.yunos.tv.tao.speech.client.domain.result.newtakeout.TakeOutItems;
import com.zalriria.voicesdk.bean.JinnangDo;

import java.util.List;

public interface IFusionSearchView {
    void showProgressDialog(boolean show);

    void refreshTakeOut(List<TakeOutItems> takeoutshops, boolean needShowMore, int page);

    void refreshGoods(List<ProductDo> products, int takeoutSize, boolean needShowMore);

    void refreshJinnang(List<JinnangDo> jinnangDos);

    void onSiriResult(String spoken, List<String> tips, boolean needSpoken);

    void callbackSearch(SearchIntegrationResultVO searchIntegrationResult);

    void showNotGoodsView();

    void showNotTakeOutView();

    void closeJinnangFocused();
}
