/*
 * Keeps one footer view, inflated once and switched as the paged-loading state changes: a status
 * row with spinner and text for LOADING and NO_MORE, or a container holding the empty view for
 * EMPTY. updateState adds the footer when it is missing, so code that removes it need not add it
 * back. The empty view is the footer layout's first child unless replaced through
 * setDefalutEmptyView.
 */
package com.galmetra.android.mc.comp.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * A ListView with a footer that tells the state of paged loading: LOADING (a spinner, also shown
 * while more pages remain), NO_MORE (all rows shown) and EMPTY (no rows at all: the default empty
 * view, "暂无数据" unless replaced by setDefalutEmptyView). The footer is added when a state is
 * first set; BaseListViewAdapter sets the states.
 */
public class TbcListView extends ListView {

    public enum State {
        LOADING, NO_MORE, EMPTY
    }

    /** The footer; callers may remove it (e.g. before a reload) and updateState adds it again. */
    public View footerView;

    private View stateLayout;

    private TextView stateText;

    private View progressView;

    private FrameLayout emptyContainer;

    /** Shown in the EMPTY state; null shows no footer at all when the list is empty. */
    private View emptyView;

    public TbcListView(Context context) {
        super(context);
        initFooter();
    }

    public TbcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter();
    }

    private void initFooter() {
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.mc_list_footer, this, false);
        stateLayout = footerView.findViewById(R.id.mc_list_footer_state);
        stateText = footerView.findViewById(R.id.mc_list_footer_text);
        progressView = footerView.findViewById(R.id.mc_list_footer_progress);
        emptyContainer = footerView.findViewById(R.id.mc_list_footer_empty);
        // getChildAt(0) is null when the layout's container has no child, and then EMPTY removes
        // the footer.
        emptyView = emptyContainer.getChildAt(0);
    }

    public void updateState(State state) {
        // With no empty view, EMPTY removes the footer entirely rather than showing a blank
        // container.
        if (state == State.EMPTY && emptyView == null) {
            if (getFooterViewsCount() > 0) {
                removeFooterView(footerView);
            }
            return;
        }
        if (getFooterViewsCount() == 0) {
            // Added with isSelectable false, so the footer cannot be selected or clicked like a
            // row.
            addFooterView(footerView, null, false);
        }
        stateLayout.setVisibility(state == State.EMPTY ? View.GONE : View.VISIBLE);
        emptyContainer.setVisibility(state == State.EMPTY ? View.VISIBLE : View.GONE);
        progressView.setVisibility(state == State.LOADING ? View.VISIBLE : View.GONE);
        // The text is set even while the status row is hidden for EMPTY; only LOADING picks the
        // loading string.
        stateText.setText(state == State.LOADING ? R.string.mc_list_loading : R.string.mc_list_no_more);
    }

    /**
     * Replaces the view shown when the list has no rows; null means the empty list shows nothing.
     */
    public void setDefalutEmptyView(View view) {
        // Clearing first keeps at most one empty view in the container.
        emptyContainer.removeAllViews();
        emptyView = view;
        if (view != null) {
            emptyContainer.addView(view);
        }
    }
}
