/*
 * Robolectric tests drive TakeOutSearchActivity on a 1920x1080 dp screen, either with a
 * TakeoutSearchResultVO placed in IntentSearchData before launch or with only a keyword for the
 * activity to search on the server that TestSupport starts. Helpers build handed shop lists, read
 * shop names from the cards in rv_takeout and press keys on a chosen card. The tests cover the
 * card contents, status labels and full-reduce offers; paging through handed and fetched pages;
 * the three ways a search can come back empty; and the URI a card click opens.
 */
package com.yunos.voice.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.takeout.TakeoutSearchResultVO;
import com.yunos.voice.R;
import com.yunos.voice.TestSupport;
import com.zalriria.voicesdk.utils.IntentSearchData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp")
public class TakeOutSearchActivityTest {
    /**
     * A selling shop with two full-reduce tiers and one item; the amounts are in hundredths, so
     * deliverAmount 2000 shows as "起送 ¥ 20.00", promotionPrice 2200 as "¥ 22.00" and the tier
     * 3000/500 as "满30.00减5.00".
     */
    private static final String GOODS_SHOP = "{shopId:'1001',name:'黄焖鸡米饭',deliverAmount:'2000',shopStatus:'SELLING',"
            + "activityList:[{fullReduceDetailDTOList:[{sumCondition:'3000',onLineReduce:'500'},{sumCondition:'5000',onLineReduce:'1000'}]}],"
            + "itemList:[{title:'黄焖鸡',promotionPrice:'2200'}]}";

    /**
     * A null json passes null as the handed result, which the keyword-only cases rely on, and
     * setup runs the activity through its creation and resume steps.
     */
    private static TakeOutSearchActivity open(String kw, String json) throws Exception {
        TestSupport.startServer();
        IntentSearchData.getIntence().setTakeoutSearchResultVO(json == null ? null : JSON.parseObject(json, TakeoutSearchResultVO.class));
        return Robolectric.buildActivity(TakeOutSearchActivity.class, new Intent().putExtra("keyword", kw)).setup().get();
    }

    /** Handed shops: the given ones, then n built shops s0.. . */
    private static String handed(String shops, int n, String page) {
        // The given shops come first; a comma is added only after earlier text, so an empty
        // `shops` with n=8 gives s0..s7 with no leading comma. `page` is placed after entityList
        // inside takeOutSearchItemDO.
        StringBuilder list = new StringBuilder(shops);
        for (int i = 0; i < n; i++) {
            list.append(list.length() > 0 ? "," : "").append("{shopId:'").append(i).append("',name:'s").append(i).append("'}");
        }
        return "{spoken:'为您找到外卖',tips:['打开第1个'],takeOutSearchItemDO:{entityList:[" + list + "]," + page + "}}";
    }

    private static RecyclerView shops(TakeOutSearchActivity a) {
        return (RecyclerView) a.findViewById(R.id.rv_takeout);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String names(TakeOutSearchActivity a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < shops(a).getChildCount(); i++) {
            sb.append(text(shops(a).getChildAt(i), R.id.tv_shop_name)).append('|');
        }
        return sb.toString();
    }

    /**
     * Idling the main looper runs any work the key queued on the main thread, so the cards have
     * changed before the names are read.
     */
    private static void key(TakeOutSearchActivity a, int child, int keyCode) {
        shops(a).getChildAt(child).requestFocus();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void handedResultShowsFourCardsWithPricesOffersAndStatus() throws Exception {
        // Four given shops plus one built shop, yet only four cards are shown, so a page holds
        // four.
        TakeOutSearchActivity a = open("饭", handed(GOODS_SHOP + ",{shopId:'2',name:'休',shopStatus:'RESTING'},"
                + "{shopId:'3',name:'将',shopStatus:'WILLRESTING'},{shopId:'4',name:'订',shopStatus:'BOOKING'}", 1, "pageNo:'1',totalPage:'1'"));
        assertEquals("黄焖鸡米饭|休|将|订|", names(a));
        View first = shops(a).getChildAt(0);
        assertEquals("起送 ¥ 20.00", text(first, R.id.tv_starting_deliver_price));
        assertEquals("黄焖鸡", text(first, R.id.tv_goods_name));
        assertEquals("¥ 22.00", text(first, R.id.tv_current_price));
        RecyclerView offers = (RecyclerView) first.findViewById(R.id.rv_full_reduction);
        assertEquals("满30.00减5.00", ((TextView) offers.getChildAt(0)).getText().toString());
        assertEquals("满50.00减10.00", ((TextView) offers.getChildAt(1)).getText().toString());
        // The selling shop hides its status label, while the next three cards show the label for
        // RESTING, WILLRESTING and BOOKING in that order, have no goods-name view at all and hide
        // the offer list.
        assertEquals(View.GONE, first.findViewById(R.id.tv_shop_status).getVisibility());
        String[] labels = {"商家休息中，暂停接单", "即将休息", "接受预定"};
        for (int i = 1; i < 4; i++) {
            View card = shops(a).getChildAt(i);
            assertNull(card.findViewById(R.id.tv_goods_name));
            assertEquals(labels[i - 1], text(card, R.id.tv_shop_status));
            assertEquals(View.GONE, card.findViewById(R.id.rv_full_reduction).getVisibility());
        }
        assertEquals("为您找到外卖", TestSupport.lastSpoken());
        // The remind text is read through the decor view because text() takes a View.
        assertEquals("打开第1个", text(a.getWindow().getDecorView(), R.id.voice_chat_remind));
    }

    @Test
    public void pagingFetchesTheNextServerPageAhead() throws Exception {
        // Eight handed shops on server page 1 of 2: RIGHT on child 1 of the first card page shows
        // the second handed page, s4..s7.
        final TakeOutSearchActivity a = open("饭", handed("", 8, "pageNo:'1',totalPage:'2'"));
        key(a, 1, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("s4|s5|s6|s7|", names(a));
        // The fetched page shows nowhere until it is paged to: page on until it is.
        TestSupport.idleUntil(() -> {
            TestSupport.voiceAction("next_page", null);
            return names(a).equals("轻食沙拉|海南鸡饭|");
        });
        // Paging back returns through s4..s7 to s0..s3, so the fetched page sits after the handed
        // ones.
        TestSupport.voiceAction("previous_page", null);
        assertEquals("s4|s5|s6|s7|", names(a));
        key(a, 0, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("s0|s1|s2|s3|", names(a));
    }

    @Test
    public void nothingFoundShowsTheNoDataViewAndSpeaks() throws Exception {
        // A result with only spoken text speaks that text; an empty entityList with no spoken text
        // speaks the ask-again line; null makes the activity search the keyword, which the server
        // answers with nothing, and the spoken line names the keyword. In every case previous_page
        // speaks the first-page line and then one short reply.
        String[][] cases = {{"{spoken:'没有找到外卖'}", "没有找到外卖"}, {"{takeOutSearchItemDO:{entityList:[]}}", "哎呀！我没听清楚，请再说一遍呗！"},
                {null, "没有找到“火锅”相关外卖"}};
        for (final String[] c : cases) {
            TakeOutSearchActivity a = open("火锅", c[0]);
            TestSupport.idleUntil(() -> c[1].equals(TestSupport.lastSpoken()));
            assertEquals(View.VISIBLE, a.findViewById(R.id.tv_takeout_not_data).getVisibility());
            assertEquals(View.GONE, shops(a).getVisibility());
            TestSupport.voiceAction("previous_page", null);
            List<String> spoken = TestSupport.spoken();
            assertEquals(asList("已经到第一页了", "好的"), spoken.subList(spoken.size() - 2, spoken.size()));
        }
        // The server answers this keyword with three shops.
        final TakeOutSearchActivity b = open("面馆", null);
        TestSupport.idleUntil(() -> shops(b).getChildCount() == 3);
        assertEquals("为您找到3家“面馆”相关外卖", TestSupport.lastSpoken());
    }

    @Test
    public void aCardClickOpensTheShopsTakeoutPage() throws Exception {
        // Card 0 is GOODS_SHOP (shopId 1001) and card 1 the built s0 (shopId 0); only the first
        // expected URI carries the encoded keyword as searchWords.
        TakeOutSearchActivity a = open("饭", handed(GOODS_SHOP, 1, "pageNo:'1',totalPage:'1'"));
        String[] uris = {"zalriria://home?app=takeout&module=takeouthome&shopId=1001&searchWords=" + Uri.encode("饭") + "&from=voice_application",
                "zalriria://home?app=takeout&module=takeouthome&shopId=0&from=voice_application"};
        for (int i = 0; i < 2; i++) {
            shops(a).getChildAt(i).performClick();
            // getNextStartedActivity takes each started intent off the queue, so each click is
            // checked against its own URI.
            assertEquals(uris[i], shadowOf(a).getNextStartedActivity().getData().toString());
        }
    }
}
