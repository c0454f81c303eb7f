package app.core.activity.tab;

/**
 * A page of a TabController, built with one value. This plain page shows nothing; a page with
 * views names its layout.
 */
public class TabState<T> {
    protected final T value;

    public TabState(T value) {
        this.value = value;
    }

    /**
     * The page's layout resource, or 0 for an empty page.
     */
    public int getLayout() {
        return 0;
    }
}
