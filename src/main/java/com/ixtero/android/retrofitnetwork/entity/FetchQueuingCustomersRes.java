/*
 * Holds a queuing-customers response: a total count, a manager flag and a list of
 * IxteroVisitorStatue entries, all read and written through plain accessors.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.List;

public class FetchQueuingCustomersRes {

    /**
     * Stored on its own; nothing here ties total to the size of customers.
     */
    private int total;
    /**
     * The explicit false matches the Java default, so manager reads false until setManager runs.
     */
    private boolean manager = false;
    private List<IxteroVisitorStatue> customers;

    public int getTotal() {
        return total;
    }

    public boolean isManager() {
        return manager;
    }

    public List<IxteroVisitorStatue> getCustomers() {
        return customers;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public void setCustomers(List<IxteroVisitorStatue> customers) {
        this.customers = customers;
    }
}
