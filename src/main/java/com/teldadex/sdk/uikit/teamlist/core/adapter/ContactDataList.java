package com.teldadex.sdk.uikit.teamlist.core.adapter;

import com.teldadex.sdk.uikit.search.core.task.ContactLoadResult;

/**
 * The rows a ContactDataAdapter loaded, in the order it shows them.
 */
public class ContactDataList extends ContactLoadResult {
}
