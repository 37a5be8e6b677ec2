/*
 * Robolectric tests of the fusion search screen, fed a result placed in IntentSearchData instead
 * of a server answer. They cover tile texts and number tags, the no-data state, relaunch through
 * onNewIntent, paging by voice and d-pad, open and buy by spoken number across both lists, the
 * more actions and more tiles, clicks and focus frames, and number tags in a standalone goods
 * adapter. result() builds each input, so a test picks how many shops and goods there are and
 * whether more pages follow.
 */
package com.yunos.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yunos.tv.core.config.TvOptionsConfig;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.general.BuyIndexResultVO;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.general.OpenIndexResultVO;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.integration.SearchIntegrationResultVO;
import com.yunos.voice.R;
import com.yunos.voice.TestSupport;
import com.yunos.voice.adapter.FusionGoodsAdapter;
import com.zalriria.voicesdk.register.LPR;
import com.zalriria.voicesdk.utils.IntentSearchData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FusionSearchActivityTest {

    /**
     * A result with shops s0.. (foods on even ones, statuses 1, 2, 5 in turn) and products p0.. .
     */
    public static SearchIntegrationResultVO result(int shops, int goods, boolean more) {
        // t gathers the takeout items and g the goods items, each with a leading comma that
        // substring(1) drops later.
        StringBuilder t = new StringBuilder(), g = new StringBuilder();
        for (int i = 0; i < shops; i++) {
            // Status comes from i % 3: shop0 gets 1, shop1 2, shop2 5, shop3 1. The distance 1530
            // is shown as 1.53千米.
            t.append(",{restaurant:{id:'s").append(i).append("',eid:'e").append(i).append("',name:'shop").append(i).append("',status:'")
                    .append("125".charAt(i % 3)).append("',distance:'1530',nextBusinessTime:'10:00'}")
                    .append(i % 2 == 0 ? ",foods:[{name:'food" + i + "'}]}" : "}");
        }
        for (int i = 0; i < goods; i++) {
            // p0 has stdSkuSize 1 and p1 has 2; the buy_index cases expect createorder for p0 and
            // sureJoin for p1.
            g.append(",{itemId:'p").append(i).append("',title:'goods").append(i)
                    .append("',discntPrice:'9.9',stdSkuSize:'").append(i + 1).append("'}");
        }
        // An empty section is left out, so result(0, n, more) has no takeoutSearchItemDO and
        // result(n, 0, more) has no searchItemDO; more fills both hasNext and hasNextPage.
        return JSON.parseObject("{spoken:'为您找到',tips:['下一页'],keywords:'面'"
                + (shops > 0 ? ",takeoutSearchItemDO:{hasNext:'" + more + "',items:[" + t.substring(1) + "]}" : "")
                + (goods > 0 ? ",searchItemDO:{hasNextPage:'" + more + "',jinNangItems:[{name:'纯棉',content:'纯棉 面'}],model:["
                + g.substring(1) + "]}" : "") + "}", SearchIntegrationResultVO.class);
    }

    /**
     * Sets the holder's integration result, null included, right before the build, and returns the
     * controller so a test can send newIntent later.
     */
    private static ActivityController<FusionSearchActivity> open(SearchIntegrationResultVO r, String keywords) {
        IntentSearchData.getIntence().setSearchIntegrationResultVO(r);
        return Robolectric.buildActivity(FusionSearchActivity.class, new Intent().putExtra("keywords", keywords)).setup();
    }

    private static View child(FusionSearchActivity a, int rv, int i) {
        return ((RecyclerView) a.findViewById(rv)).getChildAt(i);
    }

    /**
     * Joins the texts of the given views with single spaces; id 0 means v itself. At least one id
     * is needed, or substring(1) has nothing to cut.
     */
    private static String text(View v, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(' ').append(((TextView) (id == 0 ? v : v.findViewById(id))).getText());
        }
        return s.substring(1);
    }

    /**
     * The resource id the drawable was created from, so tags and backgrounds can be compared with
     * R.drawable values.
     */
    private static int pic(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /**
     * Data, component and keyword extra of the next started activity in one string, or null. Each
     * call consumes that intent, so a later call sees only newer starts.
     */
    private static String started(FusionSearchActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getData() + " " + i.getComponent() + " " + i.getStringExtra("keyword");
    }

    @Test
    public void showsTheHandedResultAtOnce() throws Exception {
        // Four shops give three takeout tiles here; the third shows shop2's status and food and
        // carries number tag 3.
        FusionSearchActivity a = open(result(4, 3, true), "面").get();

        View food = child(a, R.id.rv_takeout, 0), shop = child(a, R.id.rv_takeout, 1), last = child(a, R.id.rv_takeout, 2);
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.rv_takeout)).getChildCount());
        assertEquals("shop0 1.53千米 food0", text(food, R.id.tv_item_fusion_takeout_shop_title,
                R.id.tv_item_fusion_takeout_shop_distance, R.id.tv_item_fusion_takeout_goods_title));
        assertEquals(R.drawable.item_tag_num_1, pic(food.findViewById(R.id.iv_item_fusion_takeout_numtag)));
        assertEquals("shop1 商家忙碌中", text(shop, R.id.tv_item_fusion_takeout_shop_title, R.id.tv_item_fusion_takeout_shop_status));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.tv_item_fusion_takeout_shop_status).getVisibility());
        assertNull(shop.findViewById(R.id.tv_item_fusion_takeout_goods_title));
        assertEquals("接受预订，10:00起送 food2", text(last, R.id.tv_item_fusion_takeout_shop_status, R.id.tv_item_fusion_takeout_goods_title));
        assertEquals(R.drawable.item_tag_num_3, pic(last.findViewById(R.id.iv_item_fusion_takeout_numtag)));

        // Goods numbering carries on after the three takeout tiles: goods0 is 4, goods1 is 5, and
        // the more tile in the third slot shows the more background with tag 6. The price 9.9 is
        // shown as ¥ 9.90.
        View goods = child(a, R.id.rv_goods, 1), more = child(a, R.id.rv_goods, 2);
        assertEquals("goods1 ¥ 9.90", text(goods, R.id.tv_item_fusion_goods_title, R.id.tv_item_fusion_goods_price));
        assertEquals(R.drawable.item_tag_num_5, pic(goods.findViewById(R.id.iv_item_fusion_goods_numtag)));
        assertEquals(R.drawable.bg_more_goods, pic(((ViewGroup) more).getChildAt(1)));
        assertEquals(R.drawable.item_tag_num_6, pic(((ViewGroup) more).getChildAt(2)));

        assertEquals("为您找到 下一页", text(a.getWindow().getDecorView(), R.id.voice_chat_content, R.id.voice_chat_remind));
        assertEquals("为您找到", TestSupport.lastSpoken());
        ViewGroup chips = (ViewGroup) a.findViewById(R.id.ll_jinnang);
        assertEquals("您还可以说 纯棉", text(chips.getChildAt(0), 0) + " " + text(chips.getChildAt(1), 0));
        // The chip's name and content are registered with LPR under the activity's canonical name
        // and biz type jinNang.
        assertEquals("纯棉 面", LPR.getInstance().getRegisted(FusionSearchActivity.class.getCanonicalName(), "jinNang")
                .getRegistedMap().get("纯棉"));
        // The screen empties the holder's integration slot once it has read it.
        assertNull(IntentSearchData.getIntence().getSearchIntegrationResultVO());
    }

    @Test
    public void withNeitherResultNorKeywordBothSectionsShowTheirNoDataText() {
        // With a null result and an empty keyword, both lists hide and both no-data texts show.
        FusionSearchActivity a = open(null, "").get();
        for (int id : new int[]{R.id.tv_takeout_not_data, R.id.tv_goods_not_data}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, a.findViewById(R.id.rv_takeout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rv_goods).getVisibility());
    }

    @Test
    public void aSecondLaunchReachesTheOpenScreenThroughOnNewIntentAndShowsTheNewResult() throws Exception {
        ActivityController<FusionSearchActivity> c = open(result(6, 6, false), "面");
        FusionSearchActivity a = c.get();
        // singleTask makes the second launch reach this same instance through onNewIntent.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, a.getPackageManager().getActivityInfo(a.getComponentName(), 0).launchMode);
        // Moving to page two first shows that the new result is displayed from its start.
        TestSupport.voiceAction("next_page", null);
        SearchIntegrationResultVO r = result(2, 0, false);
        r.setSpoken("新的结果");
        IntentSearchData.getIntence().setSearchIntegrationResultVO(r);
        // The keywords extra becomes 粉, and open_index 1 afterwards carries 粉 as searchWords, so
        // the new keyword replaces 面.
        c.newIntent(new Intent().putExtra("keywords", "粉"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("新的结果", text(a.getWindow().getDecorView(), R.id.voice_chat_content));
        assertEquals("新的结果", TestSupport.lastSpoken());
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.rv_takeout)).getChildCount());
        assertEquals("shop0", text(child(a, R.id.rv_takeout, 0), R.id.tv_item_fusion_takeout_shop_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_goods_not_data).getVisibility());
        TestSupport.voiceAction("open_index", norm("open_index", "1"));
        assertTrue(started(a).contains("&searchWords=" + Uri.encode("粉") + "&"));

        // A second relaunch with goods only shows the takeout no-data text and two goods tiles.
        IntentSearchData.getIntence().setSearchIntegrationResultVO(result(0, 2, false));
        c.newIntent(new Intent().putExtra("keywords", "粉"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_takeout_not_data).getVisibility());
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.rv_goods)).getChildCount());
    }

    @Test
    public void voiceAndDpadAtTheEdgeTurnPagesAndTheEndsAreSaid() throws Exception {
        // Four of each with no further pages: page one starts at item 0 and page two at item 3.
        FusionSearchActivity a = open(result(4, 4, false), "面").get();
        assertTrue(TestSupport.voiceAction("next_page", null).isHandler);
        assertEquals("好的", TestSupport.lastSpoken());
        assertEquals("shop3 goods3", firstTitles(a));
        TestSupport.voiceAction("next_page", null);
        List<String> s = TestSupport.spoken();
        // The end message is the next-to-last entry because another utterance follows it.
        assertEquals("已经到最后一页了", s.get(s.size() - 2));
        assertEquals("shop3 goods3", firstTitles(a));

        // DPAD_LEFT on the leftmost goods tile pages back. DPAD_RIGHT on takeout tile 1 is not at
        // the edge, so nothing changes, while on tile 2 it pages forward.
        key(a, R.id.rv_goods, 0, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("shop0 goods0", firstTitles(a));
        TestSupport.voiceAction("previous_page", null);
        s = TestSupport.spoken();
        assertEquals("已经到第一页了", s.get(s.size() - 2));
        key(a, R.id.rv_takeout, 1, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("shop0 goods0", firstTitles(a));
        key(a, R.id.rv_takeout, 2, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("shop3 goods3", firstTitles(a));
    }

    private static String firstTitles(FusionSearchActivity a) {
        return text(child(a, R.id.rv_takeout, 0), R.id.tv_item_fusion_takeout_shop_title) + " "
                + text(child(a, R.id.rv_goods, 0), R.id.tv_item_fusion_goods_title);
    }

    /**
     * Focuses the i-th tile and sends only a key-down to its list, then runs posted work so the
     * page change is visible.
     */
    private static void key(FusionSearchActivity a, int rv, int i, int code) {
        child(a, rv, i).requestFocus();
        a.findViewById(rv).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Actions starting with o parse as OpenIndexResultVO, the others as BuyIndexResultVO, each
     * carrying the spoken number as norm.
     */
    private static Object norm(String action, String n) {
        return JSON.parseObject("{norm:'" + n + "'}", action.startsWith("o") ? OpenIndexResultVO.class : BuyIndexResultVO.class);
    }

    @Test
    public void openAndBuyIndexOpenTheRightItemAcrossBothListsTakeoutFirst() throws Exception {
        // Clears the options channel before the cases; after they run, the tv options must include
        // FAST_ORDER.
        TvOptionsConfig.setTvOptionsChannel(null);
        FusionSearchActivity a = open(result(2, 3, true), "面").get();
        // Numbers run takeout first: 1 and 2 are the shops, 3 is the takeout more tile, 4 and 5
        // are the products, and 6 is the goods more tile. shop0, which has a food, adds
        // searchWords; shop1, without one, does not. Number 7 is past the end and is refused
        // without starting anything.
        String[][] cases = {
                {"open_index", "1", "详情", "takeouthome&shopId=s0&shopEId=e0&searchWords=" + Uri.encode("面") + "&from"},
                {"open_index", "2", "详情", "takeouthome&shopId=s1&shopEId=e1&from"},
                {"open_index", "3", "详情", ".TakeOutSearchActivity} 面"},
                {"open_index", "4", "详情", "module=detail&itemId=p0&"},
                {"buy_index", "5", "购买", "module=sureJoin&itemId=p1&"},
                {"open_index", "6", "详情", ".GoodsSearchActivity} 面"},
                {"buy_index", "4", "购买", "module=createorder&itemId=p0&"},
        };
        for (String[] c : cases) {
            assertTrue(c[1], TestSupport.voiceAction(c[0], norm(c[0], c[1])).isHandler);
            assertTrue(c[1], started(a).contains(c[3]));
            assertEquals("正在为您跳转" + c[2], TestSupport.lastSpoken());
        }
        assertTrue(TvOptionsConfig.getTvOptions().contains("FAST_ORDER"));
        assertFalse(TestSupport.voiceAction("open_index", norm("open_index", "7")).isHandler);
        assertNull(started(a));
    }

    @Test
    public void moreActionsAndMoreTilesStartTheFullListWithTheResult() throws Exception {
        FusionSearchActivity a = open(result(2, 3, true), "面").get();
        IntentSearchData d = IntentSearchData.getIntence();
        // k 0 and 1 use the goods_more and takeout_more voice actions, and k 2 and 3 click the
        // third tile of each list. Each round must pass the keyword and every item (3 goods, 2
        // shops) through IntentSearchData, which is cleared before the next round.
        for (int k = 0; k < 4; k++) {
            boolean goods = k % 2 == 0;
            if (k < 2) {
                assertTrue(TestSupport.voiceAction(goods ? "goods_more" : "takeout_more", null).isHandler);
            } else {
                child(a, goods ? R.id.rv_goods : R.id.rv_takeout, 2).performClick();
            }
            assertTrue(started(a).endsWith(goods ? ".GoodsSearchActivity} 面" : ".TakeOutSearchActivity} 面"));
            assertEquals(goods ? "面3" : "面2", goods ? d.getSearchItemResultVO().getKeywords() + d.getSearchItemResultVO().getSearchItemDO().getModel().size()
                    : d.getTakeoutSearchResultVO().getKeywords() + d.getTakeoutSearchResultVO().getTakeOutSearchItemDO().getItems().size());
            d.clear();
        }
    }

    @Test
    public void aClickOpensTheTileAndFocusShowsTheFrame() {
        // Clicks open the same detail and shop pages that open_index does; focus shows a tile's
        // frame and hides it on the tile that lost focus.
        FusionSearchActivity a = open(result(3, 3, false), "面").get();
        View goods = child(a, R.id.rv_goods, 0), shop = child(a, R.id.rv_takeout, 1);
        goods.performClick();
        assertTrue(started(a).contains("module=detail&itemId=p0&"));
        shop.performClick();
        assertTrue(started(a).contains("takeouthome&shopId=s1&shopEId=e1&from"));
        goods.requestFocus();
        assertEquals(View.VISIBLE, goods.findViewById(R.id.iv_focus_status).getVisibility());
        shop.requestFocus();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.iv_focus_status).getVisibility());
        assertEquals(View.INVISIBLE, goods.findViewById(R.id.iv_focus_status).getVisibility());
    }

    @Test
    public void theGoodsTilesKeepTheirNumberTagsPastTheThirdWithTheDefaultOffset() {
        // The activity serves only as a context here; the adapter gets its own three-column grid.
        FusionSearchActivity a = open(null, null).get();
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new GridLayoutManager(a, 3));
        FusionGoodsAdapter adapter = new FusionGoodsAdapter(a);
        rv.setAdapter(adapter);
        adapter.setData(result(0, 5, true).getSearchItemDO().getModel(), true);
        a.setContentView(rv);
        shadowOf(Looper.getMainLooper()).idle();
        // Child 3 shows tag 1 and the third view inside child 4 shows tag 2, so numbering goes on
        // past the third tile.
        assertEquals(R.drawable.item_tag_num_1, pic(rv.getChildAt(3).findViewById(R.id.iv_item_fusion_goods_numtag)));
        assertEquals(R.drawable.item_tag_num_2, pic(((ViewGroup) rv.getChildAt(4)).getChildAt(2)));
    }
}
