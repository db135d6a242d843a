/*
 * Request body with one domain value, set through setDomain.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * Body of /v2/uccall/imservice/fetchqueues.
 */
public class FetchQueuesReq {
    private String domain;

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
