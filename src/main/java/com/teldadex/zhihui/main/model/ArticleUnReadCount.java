/*
 * Holds an unread message count and a new flag; the flag's accessors follow boolean bean naming,
 * isNew() and setNew(boolean), rather than getIsNew.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

public class ArticleUnReadCount implements Serializable {

    private int unReadMessageCount;
    private boolean isNew;

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }
}
