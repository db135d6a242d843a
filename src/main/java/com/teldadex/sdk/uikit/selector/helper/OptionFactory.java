package com.teldadex.sdk.uikit.selector.helper;

import com.teldadex.sdk.uikit.contact_selector.activity.extra.Option;

import java.util.ArrayList;

/**
 * Options of the contact selector for picking several people.
 */
public class OptionFactory {

    /**
     * Multi-select of up to max people; the given accounts (may be null) show as already chosen.
     */
    public static Option createOption(ArrayList<String> alreadySelected, int max) {
        Option option = new Option();
        option.multi = true;
        option.maxSelectNum = max;
        option.maxSelectedTip = "最多选择" + max + "人";
        option.alreadySelectedAccounts = alreadySelected;
        return option;
    }
}
