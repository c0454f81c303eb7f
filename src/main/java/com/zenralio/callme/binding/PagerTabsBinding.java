/*
 * Holds typed references to the pager_tabs layout: a LinearLayout root holding a ViewPager2 and a
 * TabLayout. Inflation never attaches directly and adds the root to a parent only on request. bind
 * fails with the name of the first view it cannot find.
 */
package com.zenralio.callme.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zenralio.callme.R;

public final class PagerTabsBinding implements ViewBinding {
    private final LinearLayout root;

    public final ViewPager2 pagerInfoApp;

    public final TabLayout tabLayout;

    private PagerTabsBinding(LinearLayout root, ViewPager2 pagerInfoApp, TabLayout tabLayout) {
        this.root = root;
        this.pagerInfoApp = pagerInfoApp;
        this.tabLayout = tabLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static PagerTabsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PagerTabsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pager_tabs, parent, false);

        if (attachToParent) {
            // A true flag needs a non-null parent; the one-argument inflate passes false, so its
            // null parent is never touched.
            parent.addView(root);
        }

        return bind(root);
    }

    public static PagerTabsBinding bind(View root) {
        // Name of the view being looked up; reported if it is missing
        String idName;
        // The checks run in order, pagerInfoApp before tabLayout, so when both are missing only
        // pagerInfoApp is reported.
        missingId:
        {
            idName = "pagerInfoApp";
            ViewPager2 pagerInfoApp;
            if ((pagerInfoApp = root.findViewById(R.id.pager_info_app)) == null) {
                break missingId;
            }

            idName = "tabLayout";
            TabLayout tabLayout;
            if ((tabLayout = root.findViewById(R.id.tabLayout)) == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout, or this cast throws ClassCastException.
            return new PagerTabsBinding((LinearLayout) root, pagerInfoApp, tabLayout);
        }

        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }
}
