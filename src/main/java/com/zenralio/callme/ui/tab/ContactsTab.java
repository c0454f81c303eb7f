/*
 * Contacts pager page: it holds no value and takes its views from the tab_contacts layout, which
 * TabController inflates.
 */
package com.zenralio.callme.ui.tab;

import app.core.activity.tab.TabState;

import com.zenralio.callme.R;

public class ContactsTab extends TabState<Void> {
    public ContactsTab() {
        super(null);
    }

    @Override
    public int getLayout() {
        return R.layout.tab_contacts;
    }
}
