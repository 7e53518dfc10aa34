/*
 * Drives a TbcListView from paged data: subclasses supply loadData for a page and getItemView for
 * a row, while this class keeps the rows, the page counter and the footer state. The loading flag
 * stops the scroll listener from starting a second load while one runs; it is set before the
 * worker starts and cleared only in showPage on the main thread. hasMore is worked out again from
 * every page.
 */
package com.galmetra.android.mc.comp.listview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list adapter. updateData(reload) loads a page on a worker thread through loadData
 * (page 1 when reload, else the page after the last one shown) and posts it to the load handler
 * with what = 1 for a reload and 0 for a next page. On the main thread a reload replaces the rows,
 * a next page appends its rows, and a null page (failure or nothing found) keeps the rows shown.
 * More pages are loaded when the list is scrolled to its end, as long as the rows shown are fewer
 * than the page's total.
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {

    protected List<T> itemList = new ArrayList<T>();

    protected TbcListView listView;

    /** Number of the last page added to itemList; 0 before the first load. */
    private int pageNo = 0;

    private boolean loading = false;

    /**
     * False until a page reports more rows than are shown, so scrolling starts nothing before the
     * first updateData.
     */
    private boolean hasMore = false;

    /**
     * Bound to the main looper so showPage and notifyDataSetChanged run on the UI thread, even
     * though the page was loaded on a worker.
     */
    private final Handler loadDataHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            showPage((Page<T>) msg.obj, msg.what == 1);
            updateMainView(msg);
        }
    };

    public BaseListViewAdapter(TbcListView listView) {
        this.listView = listView;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // totalItemCount includes the footer, e.g. 10 rows plus the footer give 11, so the
                // next page starts only once the footer is in view: first visible 5 plus 6 visible
                // reaches 11.
                if (hasMore && !loading && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Set here as well as in updateData so a burst of scroll callbacks before the
                    // thread starts cannot queue more loads.
                    loading = true;
                    updateData(false);
                }
            }
        });
    }

    /** Loads one page; runs on a worker thread. Returns the page with its rows, or null on failure. */
    public abstract Page<T> loadData(Page<T> page);

    /** Called on the main thread after each load message has been shown. */
    protected abstract void updateMainView(Message msg);

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    public void updateData(final boolean reload) {
        if (reload) {
            // A reload drops the footer first; the updateState call below adds it back in the
            // LOADING state.
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(listView.footerView);
            }
            listView.updateState(TbcListView.State.LOADING);
        }
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Page<T> page = loadData(getPage(reload));
                Message message = Message.obtain();
                message.obj = page;
                // what carries the reload flag across threads, because the page alone does not say
                // whether it replaces or appends.
                message.what = reload ? 1 : 0;
                getLoadDataHandler().sendMessage(message);
            }
        }).start();
    }

    /** A new request page: number 1 for a reload, else the one after the last page shown. */
    protected Page<T> getPage(boolean reload) {
        loading = true;
        Page<T> page = new Page<T>();
        // E.g. after pages 1 and 2 were shown pageNo is 2, so the next request asks for page 3.
        page.setPageNo(reload ? 1 : pageNo + 1);
        return page;
    }

    protected Handler getLoadDataHandler() {
        return loadDataHandler;
    }

    private void showPage(Page<T> page, boolean reload) {
        loading = false;
        if (page != null) {
            if (reload) {
                itemList.clear();
            }
            List<T> rows = page.getRows();
            if (rows != null) {
                itemList.addAll(rows);
            }
            // pageNo moves only on a non-null page, so an updateData(false) after a failure asks
            // for the same page again.
            pageNo = reload ? 1 : pageNo + 1;
            // E.g. a total of 25 with 10 rows per page: after page 2 there are 20 rows and 20 < 25
            // keeps paging; page 3 brings 5, 25 < 25 fails and NO_MORE shows. An empty page also
            // stops paging, whatever the total.
            hasMore = rows != null && !rows.isEmpty() && itemList.size() < page.getTotal();
        } else {
            hasMore = false;
        }
        // LOADING stays in the footer while pages remain, so the spinner is what the user scrolls
        // towards.
        if (hasMore) {
            listView.updateState(TbcListView.State.LOADING);
        } else if (itemList.isEmpty()) {
            listView.updateState(TbcListView.State.EMPTY);
        } else {
            listView.updateState(TbcListView.State.NO_MORE);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public T getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
