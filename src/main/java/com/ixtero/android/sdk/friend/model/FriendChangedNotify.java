/*
 * Serializable notice of friend changes: Friend objects added or updated and account strings
 * deleted. Each constructor builds both lists fresh, so neither getter returns null.
 */
package com.ixtero.android.sdk.friend.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendChangedNotify implements Serializable {
    // 删除好友
    private List<String> deletedFriends;

    // 增加或更新好友
    private List<Friend> updatedFriends;

    /**
     * Copies the given lists' elements; null or empty input leaves that side empty.
     */
    public FriendChangedNotify(List<Friend> addedOrUpdatedFriends, List<String> deletedFriends) {
        this.deletedFriends = new ArrayList<>();
        this.updatedFriends = new ArrayList<>();

        if (addedOrUpdatedFriends != null && !addedOrUpdatedFriends.isEmpty()) {
            this.updatedFriends.addAll(addedOrUpdatedFriends);
        }
        if (deletedFriends != null && !deletedFriends.isEmpty()) {
            this.deletedFriends.addAll(deletedFriends);
        }
    }

    /**
     * Backed by updatedFriends; returns the held list, not a copy.
     */
    public List<Friend> getAddedOrUpdatedFriends() {
        return updatedFriends;
    }


    public List<String> getDeletedFriends() {
        return deletedFriends;
    }
    /**
     * Single-item form; for example (f, null) yields one updated friend and no deletions.
     */
    public FriendChangedNotify(Friend addedOrUpdatedFriend, String deletedFriend) {
        this.deletedFriends = new ArrayList<>();
        this.updatedFriends = new ArrayList<>();

        if (addedOrUpdatedFriend != null) {
            this.updatedFriends.add(addedOrUpdatedFriend);
        }
        if (deletedFriend != null) {
            this.deletedFriends.add(deletedFriend);
        }
    }





}
