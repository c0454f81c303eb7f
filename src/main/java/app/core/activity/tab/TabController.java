package app.core.activity.tab;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.activity.BaseActivity;
import app.core.activity.tab.page.TabPageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one pager page for each tab added, in order, and tells its listeners of each page selected.
 * Every page stays laid out, and a selection reaches the listeners on the next turn of the main
 * loop, once the pages are laid out, so that a listener finds the page's views in the screen.
 */
public class TabController {
    private final ViewPager2 pager;
    private final List<TabState<?>> tabs = new ArrayList<>();
    private final List<TabPageListener> listeners = new ArrayList<>();

    public TabController(ViewPager2 pager, BaseActivity host) {
        this.pager = pager;
        pager.setAdapter(new PageAdapter(host));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                pager.post(() -> dispatchSelected(position));
            }
        });
    }

    public void addTab(TabState<?> tab) {
        tabs.add(tab);
        pager.setOffscreenPageLimit(tabs.size());
        pager.getAdapter().notifyItemInserted(tabs.size() - 1);
    }

    public void addListener(TabPageListener listener) {
        listeners.add(listener);
    }

    private void dispatchSelected(int index) {
        for (TabPageListener listener : listeners) {
            listener.onPageStart();
            listener.onPageSelected(index);
            listener.onPageEnd();
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final BaseActivity host;

        PageAdapter(BaseActivity host) {
            this.host = host;
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }

        /**
         * Each page has a view type of its own, its position, so a page's view serves it alone.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = tabs.get(viewType).getLayout();
            View page = layout == 0 ? new FrameLayout(host)
                    : LayoutInflater.from(host).inflate(layout, parent, false);
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(page) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }
    }
}
