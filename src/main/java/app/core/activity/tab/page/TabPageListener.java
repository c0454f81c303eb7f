package app.core.activity.tab.page;

/**
 * Told of each page selected in a TabController: onPageStart, then onPageSelected, then onPageEnd.
 */
public interface TabPageListener {
    void onPageStart();

    void onPageSelected(int index);

    void onPageEnd();
}
