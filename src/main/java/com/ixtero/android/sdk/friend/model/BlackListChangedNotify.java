/*
 * Serializable notice of accounts added to and removed from a blacklist; both constructors always
 * build fresh lists, so neither getter returns null.
 */
package com.ixtero.android.sdk.friend.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BlackListChangedNotify implements Serializable {
    private List<String> addedAccounts;

    private List<String> removedAccounts;

    /**
     * Copies elements into new ArrayLists; later changes to the caller's lists don't show here.
     */
    public BlackListChangedNotify(List<String> addToBlackList, List<String> removeFromBlackList) {
        addedAccounts = new ArrayList<>();
        if (addToBlackList != null && !addToBlackList.isEmpty()) {
            addedAccounts.addAll(addToBlackList);
        }
        removedAccounts = new ArrayList<>();
        if (removeFromBlackList != null && !removeFromBlackList.isEmpty()) {
            removedAccounts.addAll(removeFromBlackList);
        }
    }


    /**
     * Returns the held list, not a copy.
     */
    public List<String> getAddedAccounts() {
        return addedAccounts;
    }

    public List<String> getRemovedAccounts() {
        return removedAccounts;
    }



    /**
     * A null argument leaves its side empty: ("a", null) gives added [a], removed [].
     */
    public BlackListChangedNotify(String account, String removedAccount) {
        addedAccounts = new ArrayList<>();
        if (account != null) {
            addedAccounts.add(account);
        }
        removedAccounts = new ArrayList<>();
        if (removedAccount != null) {
            removedAccounts.add(removedAccount);
        }
    }




}
