/*
 * Shows the voice search reply and the recommendation chips that start a new search. initView
 * looks up the chat text, the tips flipper and the chip row; the show and refresh methods use
 * these views without null checks, so initView must run first. onSiriResult shows the reply,
 * speaking it through ASRNotify when asked, and shows the tips. refreshJinnang rebuilds the chip
 * row and hands the whole list to the subclass's requestRegisted. Clicking a chip logs an
 * analytics hit and passes the chip's content to the subclass's jinnangSearch.
 */
package com.yunos.voice.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yunos.tv.core.account.LoginHelperImpl;
import com.yunos.tv.core.util.Utils;
import com.yunos.tvtaobao.biz.base.BaseMVPActivity;
import com.yunos.tvtaobao.biz.base.BasePresenter;
import com.yunos.voice.R;
import com.yunos.voice.view.AutoTextFlipView;
import com.zalriria.voicesdk.ASRNotify;
import com.zalriria.voicesdk.bean.JinnangDo;
import com.zhiping.dev.android.logger.ZpLogger;

import java.util.List;
import java.util.Map;

/**
 * What the voice search screens share: the spoken text, the tips and the recommendation chips
 * ("jinnang") that run a new search.
 */
public abstract class BaseSearchActivity<P extends BasePresenter> extends BaseMVPActivity<P> {
    private final String TAG = "BaseSearchActivity";
    /**
     * 聊天文本
     */
    private TextView tvTTS;
    /**
     * 安2听看提示
     */
    private AutoTextFlipView atvTips;
    /**
     * 锦囊
     */
    protected LinearLayout llJinnang;

    @Override
    public void initView() {
        super.initView();
        tvTTS = (TextView) findViewById(R.id.voice_chat_content);
        atvTips = (AutoTextFlipView) findViewById(R.id.voice_chat_remind);
        llJinnang = (LinearLayout) findViewById(R.id.ll_jinnang);
    }

    /**
     * tts 显示 播放
     *
     * @param tts        播放数据
     * @param needSpoken 是否需要播放
     */
    private void showTTS(String tts, boolean needSpoken) {
        // Null or empty text changes nothing: the earlier text stays on screen and nothing is
        // spoken.
        if (!TextUtils.isEmpty(tts)) {
            tvTTS.setText(tts);
            // ASRNotify queues the speech after anything still playing, so replies that arrive
            // quickly are spoken in turn.
            if (needSpoken) {
                ASRNotify.getInstance().playTTS(tts);
            }
        }
    }

    /**
     * 安2听看提示
     *
     * @param tips
     */
    private void showTips(List<String> tips) {
        // Null or empty tips leave the flipper as it was, so a hidden flipper stays hidden.
        if (tips != null && tips.size() != 0) {
            if (atvTips.getVisibility() == View.GONE) {
                atvTips.setVisibility(View.VISIBLE);
            }
            atvTips.setData(tips);
        }
    }

    public void showProgressDialog(boolean show) {
        OnWaitProgressDialog(show);
    }

    /**
     * 锦囊显示
     *
     * @param jinnangDos
     */
    public void refreshJinnang(List<JinnangDo> jinnangDos) {
        refreshJinnangView(jinnangDos);
    }

    /**
     * The two parts are independent. For example, a null reply with two tips updates only the
     * tips.
     */
    public void onSiriResult(String spoken, List<String> tips, boolean needSpoken) {
        showTTS(spoken, needSpoken);
        showTips(tips);
    }

    public void closeJinnangFocused() {
        if (llJinnang != null && llJinnang.getVisibility() == View.VISIBLE) {
            int childCount = llJinnang.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = llJinnang.getChildAt(i);
                if (view != null) {
                    String tag = (String) view.getTag();
                    // The only view tagged "cansaid" is the prompt label, which is never
                    // focusable. Chips have no tag, so every chip gets its focus switched.
                    if (TextUtils.isEmpty(tag) || !"cansaid".equals(tag)) {
                        view.setFocusable(false);
                    }
                }
            }
        }
    }

    /**
     * Reverses closeJinnangFocused for the same views. The prompt label again keeps its focus
     * state.
     */
    public void openJinnangFocused() {
        if (llJinnang != null && llJinnang.getVisibility() == View.VISIBLE) {
            int childCount = llJinnang.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = llJinnang.getChildAt(i);
                if (view != null) {
                    String tag = (String) view.getTag();
                    if (TextUtils.isEmpty(tag) || !"cansaid".equals(tag)) {
                        view.setFocusable(true);
                    }
                }
            }
        }
    }

    /**
     * 刷新锦囊 内容
     *
     * @param jn
     */
    private void refreshJinnangView(List<JinnangDo> jn) {
        // Old chips are removed first, so an empty or null list leaves the row empty and registers
        // nothing.
        llJinnang.removeAllViews();
        if (jn == null || jn.size() == 0) {
            return;
        }
        // Registration gets the whole list, including chips that the length limit below keeps off
        // screen.
        requestRegisted(jn);
        int size = jn.size();
        ZpLogger.e(TAG, "FusionSearchActivity.notifyJinnang size : " + size);
        int textsize = getResources().getDimensionPixelSize(R.dimen.sp_22);
        int margin = getResources().getDimensionPixelSize(R.dimen.dp_10);
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_24);
        int height = getResources().getDimensionPixelSize(R.dimen.dp_40);
        int rightPadding = getResources().getDimensionPixelSize(R.dimen.dp_6);

        TextView mJinnangPrompt = new TextView(this);
        mJinnangPrompt.setText("您还可以说");
        mJinnangPrompt.setTag("cansaid");
        mJinnangPrompt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
        mJinnangPrompt.setTextColor(Color.WHITE);
        mJinnangPrompt.setIncludeFontPadding(false);
        mJinnangPrompt.setPadding(0, 0, rightPadding, 0);
        mJinnangPrompt.setGravity(Gravity.CENTER_HORIZONTAL);
        mJinnangPrompt.setFocusable(false);
        llJinnang.addView(mJinnangPrompt);
        // All chips share this one LayoutParams: wrap-content width, fixed height and a left
        // margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        lp.setMargins(margin, 0, 0, 0);
        lp.gravity = Gravity.CENTER;
        // The chip is added before the check, so the loop stops after the first chip that fails
        // it. With names ten characters long, the total goes 6, 16, 26, 36, so chips 0 to 3 are
        // added and the loop breaks at i = 3. With one-character names, the count limit stops it
        // after i = 7, so at most eight chips show.
        int textLenght = 6;
        for (int i = 0; i < size; i++) {
            final JinnangDo jinnangDo = jn.get(i);
            TextView m = new TextView(this);
            m.setText(jinnangDo.getName());
            m.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
            m.setTextColor(Color.WHITE);
            m.setIncludeFontPadding(false);
            m.setFocusable(true);
            m.setPadding(padding, 0, padding, 0);
            m.setGravity(Gravity.CENTER);
            m.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_jingnang_background));
            m.setLayoutParams(lp);
            m.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hit carries the chip's name, but the search below uses its content,
                    // which can differ.
                    Utils.utControlHit(getFullPageName(), "recommend",
                            initTBSProperty("a2o0j.12724102.SearchGoods.recommend", jinnangDo.getName()));
                    Utils.updateNextPageProperties("a2o0j.12724102.SearchGoods.recommend");
                    jinnangSearch(jinnangDo.getContent());
                }
            });
            llJinnang.addView(m);
            // 锦囊数量和文字总长度达到上限后不再添加
            if (i < 7 && textLenght <= 26) {
                textLenght += jn.get(i).getName().length();
            } else {
                break;
            }
        }
    }

    /**
     * Builds the properties for an analytics hit on the map from Utils.getProperties. spm and name
     * are added only when they are not empty. is_login is always set: "1" when the login helper
     * reports a signed-in user, "0" otherwise.
     */
    public Map<String, String> initTBSProperty(String spm, String jingnangText) {
        Map<String, String> p = Utils.getProperties();
        if (!TextUtils.isEmpty(spm)) {
            p.put("spm", spm);
        }
        if (!TextUtils.isEmpty(jingnangText)) {
            p.put("name", jingnangText);
        }
        //用户登陆状态
        p.put("is_login", LoginHelperImpl.getJuLoginHelper().isLogin() ? "1" : "0");
        return p;
    }

    /**
     * Registers the chips with the voice assistant for this page.
     */
    protected abstract void requestRegisted(List<JinnangDo> jinnangDos);

    /**
     * Searches a chip's content.
     */
    protected abstract void jinnangSearch(String keyword);
}
