/*
 * Checks the state right after launch: four pager pages and four tabs, with page and tab 1,
 * history, current.
 */
package com.zenralio.callme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void startsWithFourPagesAndHistoryCurrent() {
        launch();
        ViewPager2 pager = activity.findViewById(R.id.pager_info_app);
        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs().getSelectedTabPosition());
        assertEquals(activity.getString(R.string.book), tabs().getTabAt(0).getText());
        assertEquals(activity.getString(R.string.call), tabs().getTabAt(1).getText());
        // Tab 2 carries the star icon instead of text, and shows ic_star_on at launch.
        assertEquals(R.drawable.ic_star_on, shadowOf(tabs().getTabAt(2).getIcon()).getCreatedFromResId());
        assertEquals(4, tabs().getTabCount());
    }
}
