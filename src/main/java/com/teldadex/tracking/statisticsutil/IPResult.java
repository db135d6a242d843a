package com.teldadex.tracking.statisticsutil;

import java.io.Serializable;

/**
 * "ip":"...",
 * "country":"中国",
 * "province":"江苏",
 * "city":"泰州市"
 */
public class IPResult implements Serializable {
    /**
     * Field names match the JSON keys listed in the class comment.
     */
    public String ip;//ip
    public String country;//国家
    public String province;//省级
    public String city;//城市
}
