package com.teldadex.zhihui.contact.model;

import java.io.Serializable;

/**
 * Body of a paged query: page number and page size.
 */
public class PageRequest implements Serializable {
    private int pageNo;
    private int pageSize;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
