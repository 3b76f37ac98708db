/*
 * Base list fragment that inflates a RecyclerView layout, with or without a SwipeRefreshLayout,
 * and fills it through ListAdapter unless a subclass has set its own adapter. loadData shows the
 * refresh spinner, or sets refreshPending while the swipe layout does not exist yet, and then
 * calls the subclass's loadPageData. onCreateView later shows a pending spinner through
 * RefreshRunnable. A swipe gesture reaches loadPageData through RefreshListener, and scrolling to
 * the bottom reaches loadNextPage through InfiniteScrollListener while lastPageLoaded is false.
 * forceLoad marks the data as loaded, redraws the list and stops the spinner.
 */
package net.drareren.pandago.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.drareren.pandago.R;

/**
 * Base fragment for lists
 */
public abstract class RecyclerFragment extends BaseFragment {
    private RecyclerView recyclerView;

    private RecyclerView.Adapter adapter;

    SwipeRefreshLayout swipeRefresh;

    /**
     * the inflater will be available after onCreateView
     */
    private LayoutInflater layoutInflater;

    /**
     * the flag if the fragment should use a SwipeRefreshLayout
     */
    private boolean swipeEnabled;

    /**
     * a flag to hold that refresh() has been called earlier than onCreateView
     */
    private boolean refreshPending;

    /**
     * Chosen in onCreate from swipeEnabled, so setSwipeEnabled only takes effect if it is called
     * before onCreate; a later setLayoutRes call overrides the choice.
     */
    private int layoutRes;

    /**
     * On by default; setInfiniteScroll must be called before onCreateView, which is where the
     * scroll listener is attached.
     */
    private boolean infiniteScroll = true;

    /**
     * Starts at -1; loadNextPage sets it from getLoadMorePage and a swipe refresh sets it from
     * getFirstPage, and both return -1 unless overridden.
     */
    protected int currentPage = -1;

    /**
     * Changed only through setLastPageLoaded. While true, InfiniteScrollListener requests no further
     * page.
     */
    boolean lastPageLoaded = false;

    @Override
    protected boolean shouldLoadData() {
        // Starts a page-1 load but returns false, so loaded stays false and every onResume starts
        // the load again until forceLoad runs.
        loadData(1);
        return false;
    }

    public void forceLoad() {
        super.forceLoad();
        try {
            adapter.notifyDataSetChanged();
        } catch (IllegalStateException e1) {
            // the adapter may refuse to be notified at this moment; ignore it
        }
        // The spinner is turned off only if it is currently showing.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            stopRefresh();
        }
    }

    public void refresh() {
        loadData(1);
    }

    public void stopRefresh() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    public boolean isLastPageLoaded() {
        return lastPageLoaded;
    }

    /**
     * Load next page data when last item of current list is displayed
     */
    protected void loadNextPage() {
        // currentPage is updated here and can be read through getCurrentPage; loadPageData itself
        // receives 1.
        currentPage = getLoadMorePage();
        loadData(1);
    }

    protected int getLoadMorePage() {
        return -1;
    }

    protected int getFirstPage() {
        return -1;
    }

    protected int getFooterCount() {
        return 0;
    }

    protected int getCurrentPage() {
        return currentPage;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    protected abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType);

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.layoutInflater = inflater;
        // layoutRes must already be set; onCreate sets it from swipeEnabled.
        final View view = inflater.inflate(layoutRes, container, false);

        final View recyclerView = view.findViewById(R.id.fragment_recycler_view);
        if (recyclerView == null) {
            // Layouts set through setLayoutRes must contain R.id.fragment_recycler_view, or view
            // creation fails with this exception.
            throw new IllegalStateException("Recycler not found");
        }
        this.recyclerView = (RecyclerView) recyclerView;

        this.recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
        if (infiniteScroll)
            this.recyclerView.addOnScrollListener(new InfiniteScrollListener(this));

        // An existing adapter is reused, so one set through setRecyclerAdapter, or one from an
        // earlier view, is kept when the view is created again.
        if (adapter == null) {
            adapter = new ListAdapter(this);
        }
        this.recyclerView.setAdapter(adapter);

        final View swipeLayout = view.findViewById(R.id.fragment_recycler_swipe_layout);
        // The swipe layout is optional; without it swipeRefresh stays null and every loadData call
        // sets refreshPending.
        if (swipeLayout != null) {
            this.swipeRefresh = (SwipeRefreshLayout) swipeLayout;
            this.swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.new_red));

            this.swipeRefresh.setOnRefreshListener(new RefreshListener(this));

            if (refreshPending) {
                refreshPending = false;
                // The flag is cleared first so each pending request shows the spinner once;
                // posting runs setRefreshing later on the UI thread instead of during view
                // creation.
                this.swipeRefresh.post(new RefreshRunnable(this));
            }

        }
        return view;
    }

    protected void setRecyclerAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    protected abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    protected LayoutInflater getInflater() {
        return layoutInflater;
    }

    protected abstract int getItemCount();

    protected void loadData(int page) {
        // Without a swipe layout the spinner request is saved for the next onCreateView, but the
        // load itself still starts right away.
        if (swipeRefresh == null) {
            refreshPending = true;
        } else {
            swipeRefresh.setRefreshing(true);
        }
        loadPageData(page);
    }

    protected void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutRes(swipeEnabled ? R.layout.fragment_base_recycler_swipe : R.layout.fragment_base_recycler);
    }

    protected abstract void loadPageData(int page);

    protected abstract int getItemViewType(int position);

    protected void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    protected void setInfiniteScroll(boolean infiniteScroll) {
        this.infiniteScroll = infiniteScroll;
    }

    public void setLastPageLoaded(boolean lastPageLoaded) {
        this.lastPageLoaded = lastPageLoaded;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(null);
            // With swipeRefresh null, loads requested while the view is gone set refreshPending
            // and do not touch the old layout.
            swipeRefresh = null;
        }
        if (recyclerView != null) {
            // Detaches the layout manager from the discarded RecyclerView; onCreateView gives each
            // new view a new one.
            recyclerView.setLayoutManager(null);
        }

    }
}
