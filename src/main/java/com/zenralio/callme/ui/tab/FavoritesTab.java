/*
 * Favorites pager page: it holds no value and takes its views from the tab_favorites layout, which
 * TabController inflates.
 */
package com.zenralio.callme.ui.tab;

import app.core.activity.tab.TabState;

import com.zenralio.callme.R;

public class FavoritesTab extends TabState<Void> {
    public FavoritesTab() {
        super(null);
    }

    @Override
    public int getLayout() {
        return R.layout.tab_favorites;
    }
}
