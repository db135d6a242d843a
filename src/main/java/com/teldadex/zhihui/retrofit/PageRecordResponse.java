package com.teldadex.zhihui.retrofit;

import java.io.Serializable;

/**
 * One page of a paged query: records holds the page's items (a List, typed per call), total the
 * number of items over all pages, pages the page count and current the page number.
 */
public class PageRecordResponse<T> implements Serializable {
    private T records;
    private int total;
    private int pages;
    private int current;

    public T getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public int getPages() {
        return pages;
    }

    public int getCurrent() {
        return current;
    }
}
