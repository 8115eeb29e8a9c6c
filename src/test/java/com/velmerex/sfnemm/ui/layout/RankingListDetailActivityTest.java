/*
 * Opens a ranking from the ranking list and checks its detail screen. It checks the column
 * headers, the rank, amount and name in each row, the medal images on the first three rows, and
 * that pulling up asks for nothing more.
 */
package com.velmerex.sfnemm.ui.layout;

import android.widget.ImageView;
import android.widget.ListView;

import com.velmerex.sfnemm.AppRun;
import com.velmerex.sfnemm.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** One ranking: the header row, the first three with medals, amounts as the app formats them. */
public class RankingListDetailActivityTest extends AppRun {

    private RankingListDetailActivity openRanking(int row) {
        RankingListActivity rl = fromMenu("排行榜单", RankingListActivity.class);
        ListView list = rl.findViewById(R.id.content_view);
        // Waits until the row to tap is laid out and the adapter holds real data instead of a null
        // first item.
        waitFor("the rankings", () -> list.getChildCount() > row && list.getAdapter().getItem(0) != null);
        list.getChildAt(row).findViewById(R.id.rlfListItem).performClick();
        return next(RankingListDetailActivity.class);
    }

    @Test
    public void rankedRowsWithMedals() {
        RankingListDetailActivity d = openRanking(0);
        assertEquals("销售业绩排行(部门)", text(d, R.id.tvfTitile));
        ListView list = d.findViewById(R.id.content_view);
        waitFor("the ranks", () -> list.getAdapter().getCount() == 12); // all of them: the app asks for no second page
        assertEquals(Arrays.asList("排名", "部门", "销售额"),
                Arrays.asList(text(d, R.id.tvfMci), text(d, R.id.tvfDepValue), text(d, R.id.tvfMoneyV)));
        // The first three rows have no rank text, since their medal shows the rank; the fourth row
        // starts with 4.
        assertEquals(Arrays.asList("1502.30万元|外贸部|", "1311.80万元|大客户部|", "1205.60万元|华东一部|", "4|980.20万元|华南一部|"),
                rows(list).subList(0, 4));
        assertEquals("10|356.70万元|华中办事处|", rows(list).get(9));
        // Gold, silver and copper in rank order, checked by the resource each drawable was created
        // from.
        int[] medals = {R.mipmap.gold, R.mipmap.silver, R.mipmap.copper};
        for (int i = 0; i < 3; i++) {
            ImageView medal = list.getAdapter().getView(i, null, list).findViewById(R.id.imgfMc);
            assertEquals(medals[i], shadowOf(medal.getDrawable()).getCreatedFromResId());
        }

        d.onLoadMore(d.findViewById(R.id.refresh_view));
        assertEquals("没有更多了！", lastToast());
    }
}
