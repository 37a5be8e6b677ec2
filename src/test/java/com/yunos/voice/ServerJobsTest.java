package com.yunos.voice;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yunos.tv.core.common.User;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.general.OpenIndexResultVO;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.integration.SearchIntegrationResultVO;
import com.yunos.tv.tao.speech.client.domain.result.multisearch.item.SearchItemResultVO;
import com.yunos.tvtaobao.biz.request.BusinessRequest;
import com.yunos.voice.activity.FusionSearchActivity;
import com.yunos.voice.activity.GoodsSearchActivity;
import com.zalriria.voicesdk.utils.IntentSearchData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * Nick used for the signed-in case; taokeRecords counts how often it appears in the server's
     * record dump.
     */
    private static final String NICK = "wC-taoke-nick";

    /**
     * Clearing first keeps a result left by another test from showing. A non-null handed string is
     * parsed with fastjson and placed as if an earlier screen had passed it on; otherwise the
     * screen has only the keywords extra.
     */
    private static FusionSearchActivity open(String keywords, String handed) throws Exception {
        TestSupport.startServer();
        IntentSearchData.getIntence().clear();
        if (handed != null) {
            IntentSearchData.getIntence().setSearchIntegrationResultVO(JSON.parseObject(handed, SearchIntegrationResultVO.class));
        }
        return Robolectric.buildActivity(FusionSearchActivity.class, new Intent().putExtra("keywords", keywords)).setup().get();
    }

    /**
     * Collects the text of every child, or of the view with the given id inside each child; id 0
     * means the child itself is the TextView.
     */
    private static List<String> texts(ViewGroup group, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            texts.add(((TextView) (id == 0 ? child : child.findViewById(id))).getText().toString());
        }
        return texts;
    }

    /**
     * True once the first tile's image is a bitmap not created from default_icon; a list with no
     * tile yet counts as not loaded.
     */
    private static boolean loaded(RecyclerView rv, int id) {
        View tile = rv.getChildAt(0);
        Drawable d = tile == null ? null : ((ImageView) tile.findViewById(id)).getDrawable();
        return d instanceof BitmapDrawable && shadowOf(d).getCreatedFromResId() != R.drawable.default_icon;
    }

    /**
     * The \A delimiter makes next() return the whole body. Occurrences of NICK are counted by how
     * much the body shrinks when they are removed: a 50-character body holding the 13-character
     * nick twice shrinks to 24, giving (50 - 24) / 13 = 2.
     */
    private static int taokeRecords() throws Exception {
        String s = new Scanner(new URL(BusinessRequest.getServerAddress() + "/taoke_records").openStream(), "UTF-8")
                .useDelimiter("\\A").next();
        return (s.length() - s.replace(NICK, "").length()) / NICK.length();
    }

    @Test
    public void openingWithOnlyKeywordsFillsGoodsAndTakeoutFromTheAnswers() throws Exception {
        // No handed result, so both lists come only from the server's answers for 式.
        FusionSearchActivity a = open("式", null);
        RecyclerView goods = a.findViewById(R.id.rv_goods);
        RecyclerView takeout = a.findViewById(R.id.rv_takeout);
        TestSupport.idleUntil(() -> goods.getChildCount() == 1 && takeout.getChildCount() == 2);
        assertEquals(asList("头戴式降噪耳机"), texts(goods, R.id.tv_item_fusion_goods_title));
        assertEquals(asList("粤式烧腊", "日式料理屋"), texts(takeout, R.id.tv_item_fusion_takeout_shop_title));
        assertEquals(View.GONE, a.findViewById(R.id.tv_goods_not_data).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_takeout_not_data).getVisibility());
    }

    @Test
    public void aChipClickOrTheJinNangActionRunsANewSearchFromPageOne() throws Exception {
        // Four stale goods give a second page, so next_page moves off page one before the chip
        // click.
        String old = "{title:'旧',discntPrice:'1'}";
        FusionSearchActivity a = open(null, "{spoken:'旧',searchItemDO:{model:[" + old + "," + old + "," + old + "," + old
                + "],jinNangItems:[{name:'纯棉',content:'纯棉 T恤'}]},takeoutSearchItemDO:{items:[{restaurant:{name:'店',status:'1'}}]}}");
        RecyclerView goods = a.findViewById(R.id.rv_goods);
        ViewGroup chips = a.findViewById(R.id.ll_jinnang);
        TestSupport.voiceAction("next_page", null);
        // Child 0 of the chip row is the 您还可以说 label, so child 1 is the 纯棉 chip, whose content 纯棉
        // T恤 becomes the new query.
        chips.getChildAt(1).performClick();
        TestSupport.idleUntil(() -> "为您找到5件“纯棉 T恤”相关商品".equals(TestSupport.lastSpoken())
                && texts(goods, R.id.tv_item_fusion_goods_title).equals(asList("男士纯棉短袖T恤 圆领", "纯棉长袖T恤 男", "情侣款印花T恤")));
        assertEquals(asList("您还可以说", "短袖", "男款", "圆领", "长袖", "情侣", "儿童"), texts(chips, 0));
        // The takeout list still holds the single handed shop: a chip search replaces only the
        // goods.
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rv_takeout)).getChildCount());

        // The jinNang action answers at once with its feedback; the result is spoken later, when
        // the answer arrives.
        assertEquals("正在帮您搜索", TestSupport.voiceAction("jinNang", JSON.parseObject("{keywords:'耳机'}", SearchItemResultVO.class)).feedback);
        TestSupport.idleUntil(() -> "为您找到2件“耳机”相关商品".equals(TestSupport.lastSpoken())
                && texts(goods, R.id.tv_item_fusion_goods_title).equals(asList("蓝牙无线耳机", "头戴式降噪耳机")));
        assertEquals(asList("您还可以说", "蓝牙", "无线", "降噪", "头戴"), texts(chips, 0));
    }

    @Test
    public void openedWithOnlyKeywordsTheGoodsMoreOpensTheFullListOnceARecommendationSearchKeptItsResult() throws Exception {
        FusionSearchActivity a = open("袜子", null);
        RecyclerView goods = a.findViewById(R.id.rv_goods);
        // Six goods come back for 袜子; after two next_page calls the adapter holds 5, and
        // open_index 5 is not handled on that page.
        TestSupport.idleUntil(() -> goods.getAdapter().getItemCount() == 6);
        TestSupport.voiceAction("next_page", null);
        TestSupport.voiceAction("next_page", null);
        assertEquals(5, goods.getAdapter().getItemCount());
        assertFalse(TestSupport.voiceAction("open_index", JSON.parseObject("{norm:'5'}", OpenIndexResultVO.class)).isHandler);

        // After a jinNang search for 袜子 that reports 19 goods, goods_more is handled, starts
        // GoodsSearchActivity and passes 18 models through IntentSearchData.
        TestSupport.voiceAction("jinNang", JSON.parseObject("{keywords:'袜子'}", SearchItemResultVO.class));
        TestSupport.idleUntil(() -> "为您找到19件“袜子”相关商品".equals(TestSupport.lastSpoken()));
        assertTrue(TestSupport.voiceAction("goods_more", null).isHandler);
        assertEquals(GoodsSearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(18, IntentSearchData.getIntence().getSearchItemResultVO().getSearchItemDO().getModel().size());
    }

    @Test
    public void theTaokeReportIsSentOnlyForASignedInUser() throws Exception {
        // BusinessRequest's private executor is read by reflection so the test can see whether a
        // request was queued; an anonymous open must leave the task count unchanged.
        Field field = BusinessRequest.class.getDeclaredField("mExecutor");
        field.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(BusinessRequest.getBusinessRequest());
        long sent = executor.getTaskCount();
        open(null, null);
        assertEquals(sent, executor.getTaskCount());

        int before = taokeRecords();
        // Signed in, a single open must add exactly one record to the server's log; the finally
        // block signs out again so later tests run anonymous.
        User.setNick(NICK);
        try {
            open(null, null);
            TestSupport.idleUntil(() -> taokeRecords() == before + 1);
        } finally {
            User.setNick(null);
        }
    }

    @Test
    public void productAndShopPicturesLoadFromTheServer() throws Exception {
        // Waits until the first goods tile and the first shop tile each show a picture other than
        // the default icon.
        FusionSearchActivity a = open("式", null);
        RecyclerView goods = a.findViewById(R.id.rv_goods);
        RecyclerView takeout = a.findViewById(R.id.rv_takeout);
        TestSupport.idleUntil(() -> loaded(goods, R.id.riv_item_fusion_goods_pic)
                && loaded(takeout, R.id.riv_item_fusion_takeout_shop_pic));
    }
}
