/*
 * Checks that the ranking list loads twelve entries per page. With ten stores added after the
 * seeded rankings, the first page has twelve rows and the second brings the total to fourteen. A
 * third pull up reports nothing more, and a pull down returns to the first page.
 */
package com.velmerex.sfnemm.ui.layout;

import android.widget.ListView;

import com.velmerex.sfnemm.AppRun;
import com.velmerex.sfnemm.R;

import org.junit.Test;

import java.util.ArrayList;

import server.CompanyData;

import static org.junit.Assert.assertEquals;

/** Ranking lists, twelve to a page. */
public class RankingListActivityTest extends AppRun {

    @Test
    public void rankingsPageByTwelve() {
        // The four seeded rankings plus these ten make 14 in all: 12 on the first page and 2 on
        // the second.
        for (int i = 1; i <= 10; i++) {
            CompanyData.Ranking r = new CompanyData.Ranking();
            r.fCode = "X" + i;
            r.fName = "门店排行" + i;
            r.fMKCode = "S";
            r.fMKName = "";
            r.items = new ArrayList<>();
            server.data().rankings.add(r);
        }
        RankingListActivity rl = fromMenu("排行榜单", RankingListActivity.class);
        assertEquals("排行榜单", text(rl, R.id.tvfTitile));
        ListView list = rl.findViewById(R.id.content_view);
        waitFor("the first page", () -> list.getAdapter().getCount() == 12);
        assertEquals(rows(list).subList(0, 5).toString(),
                "[销售业绩排行(部门)|, 销售业绩排行(个人)|, 回款排行(部门)|, 出货量排行|, 门店排行1|]");

        rl.onLoadMore(rl.findViewById(R.id.refresh_view));
        waitFor("the second page", () -> list.getAdapter().getCount() == 14);
        // Index 13 is the last of the 14 rows.
        assertEquals("门店排行10|", rows(list).get(13));
        rl.onLoadMore(rl.findViewById(R.id.refresh_view));
        assertEquals("没有更多了！", lastToast());

        pull(rl.findViewById(R.id.refresh_view), true);
        // A pull down reloads from the first page and drops the second page's two rows.
        waitFor("the first page again", () -> list.getAdapter().getCount() == 12);
    }
}
