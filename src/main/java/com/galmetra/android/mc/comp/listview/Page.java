/*
 * Describes one page of a paged list, which BaseListViewAdapter.getPage creates with its number
 * set and then passes to loadData. Left unset, a page asks for number 1 with 10 rows; rows stays
 * null until filled, and BaseListViewAdapter treats null rows as adding nothing and ends paging.
 */
package com.galmetra.android.mc.comp.listview;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged list: the request side (pageNo from 1, pageSize, sortName) and the answer
 * side (total row count over all pages, and this page's rows).
 */
public class Page<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private int pageNo = 1;

    private int pageSize = 10;

    private String sortName;

    private int total;

    private List<T> rows;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public int getTotal() {
        return total;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}
