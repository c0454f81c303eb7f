/*
 * History pager page: it holds no value and takes its views from the tab_history layout, which
 * TabController inflates.
 */
package com.zenralio.callme.ui.tab;

import app.core.activity.tab.TabState;

import com.zenralio.callme.R;

public class HistoryTab extends TabState<Void> {
    public HistoryTab() {
        super(null);
    }

    @Override
    public int getLayout() {
        return R.layout.tab_history;
    }
}
