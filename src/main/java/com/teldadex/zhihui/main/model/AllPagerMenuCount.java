/*
 * Holds two int counts for the home page app menu, external contacts and franchisees, set and read
 * through plain accessors; each starts at 0 until set.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

/**
 * 初始化首页应用菜单统计
 */
public class AllPagerMenuCount implements Serializable {

    private int externalContacts;
    private int myFranchisee;

    public int getExternalContacts() {
        return externalContacts;
    }

    public int getMyFranchisee() {
        return myFranchisee;
    }

    public void setExternalContacts(int externalContacts) {
        this.externalContacts = externalContacts;
    }

    public void setMyFranchisee(int myFranchisee) {
        this.myFranchisee = myFranchisee;
    }

    @Override
    public String toString() {
        // The printed label is ContactPagerCount rather than this class's name, so search logs for
        // that text.
        return "ContactPagerCount{" +
                "externalContacts=" + externalContacts +
                ", myFranchisee=" + myFranchisee +
                '}';
    }
}
