/*
 * Matches a search query against a person's name, then against pinyin initials, both as
 * case-insensitive substring tests. The name is tried first. If it misses, the first letter of
 * each non-empty pinyin entry is joined into one string and tested instead.
 */
package com.teldadex.sdk.uikit.pinyin;

import android.text.TextUtils;

import java.util.List;

public class InitialsMatcher implements SearchMatcher {
    public boolean matches(CharSequence query, String name, List<String> pinyinList) {
        if (name != null && name.toLowerCase().contains(query.toString().toLowerCase())) {
            return true;
        } else {
            boolean matched = false;
            if (pinyinList != null && !pinyinList.isEmpty()) {
                StringBuilder initials = null;

                // 拼接每个拼音的首字母
                for (String pinyin : pinyinList) {
                    if (!TextUtils.isEmpty(pinyin)) {
                        if (initials == null) {
                            initials = new StringBuilder(pinyin.substring(0, 1));
                        } else {
                            initials.append(pinyin.substring(0, 1));
                        }
                    }
                }

                // With pinyin [zhang, "", san] the initials are "zs", so "ZS" or "s" matches. If
                // no entry is non-empty, initials stays null and the result is false.
                if (initials != null && initials.toString().toLowerCase().contains(query.toString().toLowerCase())) {
                    matched = true;
                }
            }

            return matched;
        }
    }
}
