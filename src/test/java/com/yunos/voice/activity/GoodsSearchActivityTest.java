/*
 * Robolectric tests drive GoodsSearchActivity on a 1920x1080 dp screen in two ways: with a search
 * result placed in IntentSearchData before launch, or with only a keyword so the activity asks the
 * server that TestSupport starts. Helpers build the handed JSON, read the titles of the tiles laid
 * out in rv_goods and press keys on a chosen tile. Each test then compares the drawn titles, the
 * chat texts and the spoken lines. Key presses, voice actions and chip clicks lead to server
 * fetches, so idleUntil waits for the list to reach the expected size before any assertion.
 */
package com.yunos.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.item.SearchItemResultVO;
import com.yunos.voice.R;
import com.yunos.voice.TestSupport;
import com.zalriria.voicesdk.register.LPR;
import com.zalriria.voicesdk.utils.IntentSearchData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp")
public class GoodsSearchActivityTest {

    /**
     * The server is started before the activity is built so that keyword searches and page fetches
     * have something to answer them; a null json passes null as the handed result, which the
     * keyword-only tests rely on, and setup runs the activity through its creation and resume
     * steps.
     */
    private static GoodsSearchActivity open(String kw, String json) throws Exception {
        TestSupport.startServer();
        IntentSearchData.getIntence().setSearchItemResultVO(json == null ? null : JSON.parseObject(json, SearchItemResultVO.class));
        return Robolectric.buildActivity(GoodsSearchActivity.class, new Intent().putExtra("keyword", kw)).setup().get();
    }

    /** A handed "T恤" result of n built products t0.. with the given paging and chips. */
    private static String handed(int n, String more) {
        // Product i gets itemId i, title "t"+i and discntPrice "1"+i, so product 0 costs 10 and
        // shows as "¥ 10.00"; the extra text in `more` lands inside searchItemDO, where it can add
        // paging fields or jinNangItems.
        StringBuilder model = new StringBuilder();
        for (int i = 0; i < n; i++) {
            model.append(i > 0 ? "," : "").append("{itemId:'").append(i).append("',title:'t").append(i).append("',discntPrice:'1").append(i).append("'}");
        }
        return "{spoken:'为您找到',tips:['下一页'],keywords:'T恤',searchItemDO:{keyword:'T恤',model:[" + model + "]" + more + "}}";
    }

    private static RecyclerView goods(GoodsSearchActivity a) {
        return (RecyclerView) a.findViewById(R.id.rv_goods);
    }

    /**
     * Only children currently attached to the RecyclerView are read, so the result is the page on
     * screen, each title followed by '|'.
     */
    private static String titles(GoodsSearchActivity a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < goods(a).getChildCount(); i++) {
            sb.append(((TextView) goods(a).getChildAt(i).findViewById(R.id.tv_item_fusion_goods_title)).getText()).append('|');
        }
        return sb.toString();
    }

    private static String text(GoodsSearchActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The key goes to whichever tile holds focus, so the tile is focused first; the tests press
     * RIGHT on child 2 to page forward and LEFT on child 0 to page back.
     */
    private static void key(GoodsSearchActivity a, int child, int keyCode) {
        goods(a).getChildAt(child).requestFocus();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void handedResultShowsSixNumberedTilesWithoutMoreAndSpeaks() throws Exception {
        // Seven products are handed but only six tiles are drawn, so one page holds six; the first
        // tile carries number tag 1.
        GoodsSearchActivity a = open("T恤", handed(7, ""));
        assertEquals("t0|t1|t2|t3|t4|t5|", titles(a));
        View first = goods(a).getChildAt(0);
        assertEquals("¥ 10.00", ((TextView) first.findViewById(R.id.tv_item_fusion_goods_price)).getText().toString());
        assertEquals(R.drawable.item_tag_num_1, shadowOf(((ImageView) first.findViewById(R.id.iv_item_fusion_goods_numtag)).getDrawable()).getCreatedFromResId());
        assertEquals("为您找到", text(a, R.id.voice_chat_content));
        assertEquals("为您找到", TestSupport.lastSpoken());
        assertEquals("下一页", text(a, R.id.voice_chat_remind));
        assertEquals(View.GONE, a.findViewById(R.id.tv_goods_not_data).getVisibility());
    }

    @Test
    public void pagingByKeyAndVoiceFetchesTheNextBatchFromTheServer() throws Exception {
        // Eight handed products with docsFound 11: page one is t0–t5, and page two holds t6 and t7
        // plus three products fetched from the server (8 + 3 = 11), hence the wait for five
        // children.
        final GoodsSearchActivity a = open("T恤", handed(8, ",hasNextPage:'true',docsFound:'11'"));
        key(a, 2, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.idleUntil(() -> goods(a).getChildCount() == 5);
        assertEquals("t6|t7|冰丝T恤 男|纯色打底T恤 女|polo领商务T恤|", titles(a));
        assertEquals("您看看这批怎么样？", text(a, R.id.voice_chat_content));

        // Past the last page the last-page line is the second-to-last one spoken, so one more line
        // is spoken after it.
        TestSupport.voiceAction("next_page", null);
        List<String> spoken = TestSupport.spoken();
        assertEquals("已经到最后一页了。", spoken.get(spoken.size() - 2));
        TestSupport.voiceAction("previous_page", null);
        assertEquals("t0|t1|t2|t3|t4|t5|", titles(a));
        key(a, 0, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("已经到第一页了。", text(a, R.id.voice_chat_content));
    }

    @Test
    public void chipsAreRegisteredAndSearchOnClickAndByVoice() throws Exception {
        // One chip is handed; the chip row starts with a label at index 0, so the chip itself is
        // child 1, and its name maps to its content in the registry under the activity's canonical
        // name and the "jinNang" key.
        final GoodsSearchActivity a = open("T恤", handed(6, ",jinNangItems:[{name:'纯棉',content:'纯棉 T恤'}]"));
        LinearLayout chips = (LinearLayout) a.findViewById(R.id.ll_jinnang);
        assertEquals("您还可以说", ((TextView) chips.getChildAt(0)).getText().toString());
        assertEquals("纯棉 T恤", LPR.getInstance().getRegisted(GoodsSearchActivity.class.getCanonicalName(), "jinNang").getRegistedMap().get("纯棉"));

        // The click searches the chip's content, for which the server returns five goods, and the
        // spoken line names both count and keyword.
        chips.getChildAt(1).performClick();
        TestSupport.idleUntil(() -> goods(a).getChildCount() == 5);
        assertEquals("为您找到5件“纯棉 T恤”相关商品", TestSupport.lastSpoken());

        // A voice jinNang action carrying keywords searches that word; the server answers with the
        // same two products as the keyword-only test below.
        TestSupport.voiceAction("jinNang", JSON.parseObject("{keywords:'耳机'}", SearchItemResultVO.class));
        TestSupport.idleUntil(() -> goods(a).getChildCount() == 2);
        assertEquals("蓝牙无线耳机|头戴式降噪耳机|", titles(a));
    }

    @Test
    public void withoutHandedResultTheKeywordIsSearched() throws Exception {
        // With no handed result the activity searches its own keyword: the first keyword yields
        // two products, the second none, which hides the list and shows the no-data view.
        final GoodsSearchActivity a = open("耳机", null);
        TestSupport.idleUntil(() -> goods(a).getChildCount() == 2);
        assertEquals("为您找到2件“耳机”相关商品", text(a, R.id.voice_chat_content));

        final GoodsSearchActivity b = open("冰箱", null);
        TestSupport.idleUntil(() -> b.findViewById(R.id.tv_goods_not_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, goods(b).getVisibility());
        assertEquals("没有找到“冰箱”相关商品", TestSupport.lastSpoken());
        // A refused search (no keyword) closes the wait dialog.
        open(null, null);
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
