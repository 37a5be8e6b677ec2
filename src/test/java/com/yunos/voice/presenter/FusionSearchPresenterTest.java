/*
 * FusionSearchPresenter's paging is tested against a view made by a dynamic Proxy that turns each
 * drawing or speaking call into short tokens in a shared log. setData draws the first page and
 * each onNextPage or onPreviousPage draws another; log() returns the tokens and clears them, so
 * each assertion sees exactly one page. Shops and goods are shared three and three per page while
 * both remain; when one list runs out, the other fills six per page beside a no-data marker.
 * Results come from FusionSearchActivityTest.result with the given shop and goods counts.
 */
package com.yunos.voice.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yunos.tv.tao.speech.client.domain.result.multisearch.item.ProductDo;
import com.yunos.tv.tao.speech.client.domain.result.newtakeout.TakeOutItems;
import com.yunos.voice.activity.FusionSearchActivityTest;
import com.yunos.voice.contract.IFusionSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FusionSearchPresenterTest {
    private final StringBuilder mLog = new StringBuilder();

    /**
     * Records what each page draws: "shop3x2+" is 2 shops from shop3 with the "more" flag, "G"/"T"
     * a no-goods/no-takeout section, and any text that is spoken.
     */
    private final IFusionSearchView mView = (IFusionSearchView) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{IFusionSearchView.class}, (proxy, m, a) -> {
                // A name starting "showNot" logs its eighth character, so a method such as
                // showNotGoods logs 'G'; onSiriResult is logged only when its third argument is
                // true; the refresh calls log the first element's name, the list size and '+' when
                // any argument is Boolean true.
                String n = m.getName();
                if (n.startsWith("showNot")) {
                    mLog.append(' ').append(n.charAt(7));
                } else if (n.equals("onSiriResult") && a[2].equals(true)) {
                    mLog.append(' ').append(a[0]);
                } else if (n.equals("refreshTakeOut") || n.equals("refreshGoods")) {
                    Object o = ((List<?>) a[0]).get(0);
                    mLog.append(' ').append(o instanceof ProductDo ? ((ProductDo) o).getTitle() : ((TakeOutItems) o).getRestaurant().getName())
                            .append('x').append(((List<?>) a[0]).size()).append(Arrays.asList(a).contains(true) ? "+" : "");
                }
                return null;
            });

    /**
     * Clearing after reading keeps calls from one step out of the next step's comparison.
     */
    private String log() {
        String s = mLog.toString().trim();
        mLog.setLength(0);
        return s;
    }

    @Test
    public void pagesShowBothListsThreeAndThreeThenSixOfTheOneLeftAndStopPastTheEnd() {
        // Each case holds the shop count, the goods count and the expected pages split by '|'. For
        // {16, 4}: pages one and two hold shops 0–2 with goods 0–2, then shops 3–5 with goods 3;
        // goods are then used up, so the next pages show G with shops 6–11 and shops 12–15. In
        // these cases '+' appears on the last chunk of each list.
        Object[][] cases = {
                {4, 4, "shop0x3 goods0x3|shop3x1+ goods3x1+"},
                {0, 8, "T goods0x6|T goods6x2+"},
                {8, 0, "G shop0x6|G shop6x2+"},
                {16, 4, "shop0x3 goods0x3|shop3x3 goods3x1+|G shop6x6|G shop12x4+"},
                {4, 16, "shop0x3 goods0x3|shop3x1+ goods3x3|T goods6x6|T goods12x4+"},
        };
        for (Object[] c : cases) {
            FusionSearchPresenter presenter = new FusionSearchPresenter(null, mView);
            presenter.setData(FusionSearchActivityTest.result((Integer) c[0], (Integer) c[1], true));
            String[] pages = ((String) c[2]).split("\\|");
            assertEquals(pages[0], log());
            for (int i = 1; i < pages.length; i++) {
                presenter.onNextPage(true);
                assertEquals(pages[i], log());
            }
            // Past the last page only the last-page line is logged, and one step back redraws the
            // page before the last.
            presenter.onNextPage(true);
            assertEquals("已经到最后一页了", log());
            presenter.onPreviousPage(true);
            assertEquals(pages[pages.length - 2], log());
        }
        // One shop and one goods fit on a single page, so stepping back from it logs only the
        // first-page line.
        FusionSearchPresenter presenter = new FusionSearchPresenter(null, mView);
        presenter.setData(FusionSearchActivityTest.result(1, 1, false));
        log();
        presenter.onPreviousPage(true);
        assertEquals("已经到第一页了", log());
    }

    @Test
    public void aResultSetWithoutAViewIsKeptAndNothingIsDrawn() {
        // With no view, setData still keeps the result that hasMoreTakeOut reads.
        FusionSearchPresenter presenter = new FusionSearchPresenter(null, null);
        presenter.setData(FusionSearchActivityTest.result(4, 4, true));
        assertTrue(presenter.hasMoreTakeOut());
    }
}
