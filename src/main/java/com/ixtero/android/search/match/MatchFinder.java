/*
 * Finds where a keyword occurs in a text and returns the matched character spans. find lowercases
 * both strings and splits the keyword into tokens with the shared WordSplitter. It records each
 * occurrence of each token as an inclusive [start,end] range, and merge then joins overlapping and
 * adjacent ranges into a list sorted by start. A token whose first character is class 0 (letter,
 * digit 1-9 or apostrophe) matches only where the text character before it is not class 0.
 */
package com.ixtero.android.search.match;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 关键字匹配查找类
 */
public final class MatchFinder {
    /**
     * 在源内容中查找关键字的匹配区间
     *
     * @param srcContent      源内容
     * @param keyword         关键字
     * @param allowContinuous 传给分拆器的分拆方式
     * @return 匹配区间集合{@linkplain MatchRange}
     */
    public static List<MatchRange> find(String srcContent, String keyword, boolean allowContinuous) {
        List<MatchRange> groups = new ArrayList<>();
        if (!TextUtils.isEmpty(srcContent) && !TextUtils.isEmpty(keyword)) {
            // Both strings are lowercased, so matching ignores case.
            srcContent = srcContent.toLowerCase(Locale.CHINA);
            keyword = keyword.toLowerCase(Locale.CHINA);
            List<String> tokens = WordSplitter.getInstance().split(keyword, allowContinuous);
            for (String token : tokens) {
                boolean traverseDone = false;
                // pos starts at -1, so the first search begins at index 0. Each later search
                // starts one past the previous hit, so overlapping occurrences are found: token
                // "00" in "000" hits at 0 and 1.
                int pos = -1;
                // The class of the token's first character decides whether the word-start check
                // below applies.
                int characterType = WordSplitter.getInstance().classOf(token.charAt(0));
                while (!traverseDone) {
                    // 查找匹配的内容
                    pos = srcContent.indexOf(token, pos + 1);
                    if (pos == -1) {
                        // 没找到则结束
                        traverseDone = true;
                    } else {
                        // 检查单词的前一个字符
                        if (characterType == 0 && pos > 0 && characterType == WordSplitter.getInstance().classOf(srcContent.charAt(pos - 1))) {
                            // Token "an" in "banana" is skipped at 1 and 3 because 'b' and 'n' are
                            // letters. Only the preceding character is checked, so "an" still
                            // matches the start of "and".
                            continue;
                        }
                        // A token of length 3 found at pos 4 gives [4,6].
                        groups.add(new MatchRange(pos, pos + token.length() - 1));
                    }
                }
            }
            return merge(groups);
        }
        // Null or empty input returns an empty list without splitting.
        return groups;
    }

    /**
     * 关键字匹配范围对象
     */
    public static class MatchRange {
        /**
         * Orders ranges by start index, ascending.
         */
        static class StartComparator implements Comparator<MatchRange> {
            @Override
            public final int compare(MatchRange a, MatchRange b) {
                return a.start - b.start;
            }
        }

        public int end;
        public int start;

        public MatchRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public final String toString() {
            return "[" + this.start + "," + this.end + "]";
        }
    }

    /**
     * 合并匹配集合
     *
     * @param matchs 匹配集合
     * @return 合并后匹配集合
     */
    private static List<MatchRange> merge(List<MatchRange> matchs) {
        List<MatchRange> outputs = new ArrayList<>(matchs.size());
        boolean mergeStatus;

        // The first pass folds each range into the first kept range it overlaps and widens that
        // kept range in place: [2,4] then [3,6] leaves [2,6]. Ranges that only touch, such as
        // [2,4] and [5,6], stay separate until the second pass.
        for (MatchRange each : matchs) {
            mergeStatus = false;
            for (MatchRange other : outputs) {
                MatchRange a, b;
                if (each.start > other.start) {
                    a = other;
                    b = each;
                } else {
                    a = each;
                    b = other;
                }
                // 检查是否可以合并重叠
                if (a.end >= b.start) {
                    other.start = Math.min(each.start, other.start);
                    other.end = Math.max(each.end, other.end);
                    mergeStatus = true;
                    break;
                }
            }

            if (!mergeStatus) {
                outputs.add(each);
            }
        }
        // 对匹配区间进行排序
        Collections.sort(outputs, new MatchRange.StartComparator());

        List<MatchRange> results = new ArrayList<>(outputs.size());
        // After sorting, ranges that overlap or touch are joined: [0,2] and [3,5] become [0,5]. next
        // aliases the first sorted range and is changed in place, while results receive copies.
        if (outputs.size() > 1) {
            MatchRange next = outputs.get(0);
            for (int i = 1; i < outputs.size(); i++) {
                MatchRange each = outputs.get(i);
                if (each.start <= next.end + 1) {
                    // 与相邻区间合并
                    next.end = Math.max(next.end, each.end);
                } else {
                    // 无法合并
                    results.add(new MatchRange(next.start, next.end));
                    next.start = each.start;
                    next.end = each.end;
                }
                // The last range is added inside the loop when i reaches the final index. The size
                // check above ensures the loop body runs at least once.
                if (i == outputs.size() - 1) {
                    // 达到末尾
                    results.add(new MatchRange(next.start, next.end));
                }
            }
        } else {
            // Zero or one range needs no joining.
            results.addAll(outputs);
        }

        return results;
    }
}
