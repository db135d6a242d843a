package com.teldadex.zhihui.organization.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of records, with the total number of records over all pages.
 */
public class PagingRecordsModel<T> implements Serializable {
    private List<T> records;
    private int total;

    public List<T> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
