/*
 * The view TakeOutSearchActivity implements; onSiriResult comes from BaseSearchActivity, and the
 * activity writes the other two itself.
 */
package com.yunos.voice.contract;

import com.yunos.tvtaobao.biz.request.bo.EntityListBean;

import java.util.List;

public interface TakeOutSearchView {
    void refreshTakeOut(List<EntityListBean> takeoutshops);

    void showNotDataView();

    void onSiriResult(String spoken, List<String> tips, boolean needSpoken);
}
