package com.teldadex.sdk.uikit.teamlist.core.viewholder;

import com.teldadex.sdk.uikit.contact.holder.LetterHolder;

/**
 * The label row heading a group of a ContactDataAdapter: the group's title, shown as a letter row.
 */
public class LabelHolder extends LetterHolder {
}
