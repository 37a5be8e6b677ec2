/*
 * The view GoodsSearchActivity implements; the activity writes showPage and showNotResultPrompt
 * itself, and the other four come from BaseSearchActivity's public methods.
 */
package com.yunos.voice.contract;

import com.yunos.tv.tao.speech.client.domain.result.multisearch.item.ProductDo;
import com.zalriria.voicesdk.bean.JinnangDo;

import java.util.List;

public interface IGoodsSearchView {
    void showProgressDialog(boolean show);

    void showPage(List<ProductDo> products);

    void showNotResultPrompt();

    void refreshJinnang(List<JinnangDo> jinnangDos);

    void onSiriResult(String spoken, List<String> tips, boolean needSpoken);

    void closeJinnangFocused();
}
