/*
 * Task collection with add-or-get, removal and listing.
 */
package com.teldadex.zhihui.dispatch;

import java.util.Collection;

public interface ItemStore {

    BaseTask addOrGet(BaseTask item);

    BaseTask remove(BaseTask item);

    Collection<BaseTask> getItems();
}
