package com.teldadex.zhihui.bean;

import java.util.List;

/**
 * The messages of a work status ({"data": [{id, content}]}).
 */
public class WorkStatusDetailVO {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
