/*
 * Breaks a keyword into search tokens using a class table for ASCII characters. Runs of class-0
 * characters (letters, digits 1-9, apostrophe) form one token, and each symbol (class 3) is a
 * token of its own. Whitespace and control characters (class 4) only separate tokens and are
 * dropped. The digit 0 (class 2) and non-ASCII characters (class 1) either stand alone, one per
 * token, or group into runs of their own class, depending on allowContinuous. The holder class
 * provides one shared instance, and classOf lets MatchFinder apply the same classes to the
 * searched text.
 */
package com.ixtero.android.search.match;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字分拆器<br>
 * <i>将关键字分拆成各个单元,用于查找</i>
 */
public final class WordSplitter {
    /**
     * ASCII字符对应的种类<br>
     * 0:英文字母、数字1-9及单引号<br>
     * 2:数字0<br>
     * 3:符号<br>
     * 4:空白及控制字符<br>
     * 非ASCII字符另归为1
     */
    private int[] charClasses;

    /**
     * 构造分拆器
     */
    public WordSplitter() {
        initTable();
    }

    /**
     * 初始化分类表
     */
    private void initTable() {
        if (this.charClasses == null) {
            this.charClasses = new int[128];
            // Codes 0-32 (control characters and space) are class 4. Codes 49-57 (digits 1-9) are
            // never assigned here and keep the array default, class 0.
            for (int i = 0; i <= 32; i++) {
                this.charClasses[i] = 4;
            }
            for (int i = 33; i <= 47; i++) {
                this.charClasses[i] = 3;
            }
            // The apostrophe is taken out of the symbol range, so "don't" stays one token.
            this.charClasses[39] = 0;
            // Only code 48, the digit 0, is class 2.
            for (int i = 48; i <= 48; i++) {
                this.charClasses[i] = 2;
            }
            for (int i = 58; i <= 64; i++) {
                this.charClasses[i] = 3;
            }
            for (int i = 65; i <= 90; i++) {
                this.charClasses[i] = 0;
            }
            for (int i = 91; i <= 96; i++) {
                this.charClasses[i] = 3;
            }
            for (int i = 97; i <= 122; i++) {
                this.charClasses[i] = 0;
            }
            for (int i = 123; i <= 126; i++) {
                this.charClasses[i] = 3;
            }
            this.charClasses[127] = 4;
        }
    }

    /**
     * 分拆关键字
     *
     * @param keyword         关键字或视图内容
     * @param allowContinuous 为true时数字0和非ASCII字符逐个分拆,否则连续的归为一组
     * @return 关键字分拆单元集合
     */
    public final List<String> split(String keyword, boolean allowContinuous) {
        List<String> splitWords = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return splitWords;
        }
        int end, start, type;
        int id = 0;
        int sum = keyword.length();
        while (id < sum) {
            char c;
            // Each outer pass collects at most one token. start and end are its first and last
            // indexes (end inclusive), and type is the class of the run being built.
            start = -1;
            end = -1;
            type = -1;
            // 查找下一个分拆单元
            while (id < sum) {
                c = keyword.charAt(id);
                if (c < 128) {
                    // ASCII字符
                    int characterType = this.charClasses[c];
                    if (characterType == 0) {
                        if (start == -1) {
                            start = id;
                            type = 0;
                        }
                        // A letter ends a running class-1 or class-2 run without being consumed,
                        // so the next outer pass starts at that letter.
                        if (type == 1 || type == 2) {
                            break;
                        }
                    } else if (characterType == 2) {
                        if (allowContinuous) {
                            if (start != -1) {
                                break;
                            }
                            // 单个字符自成一组
                            start = id;
                            // With allowContinuous false, "ab00中文 x,y" gives "ab", "00", "中文",
                            // "x", ",", "y". With true, the zeros and the two non-ASCII characters
                            // each become separate tokens.
                            end = id++;
                            break;
                        } else {
                            if (start == -1) {
                                start = id;
                                type = 2;
                            }
                            if (type == 0 || type == 1) {
                                break;
                            }
                        }
                    } else if (characterType == 3) {
                        if (start != -1) {
                            break;
                        }
                        // 单个符号自成一组
                        start = id;
                        end = id++;
                        break;
                    } else if (start != -1) {
                        break;
                    }
                } else {
                    // 非ASCII码
                    if (allowContinuous) {
                        if (start != -1) {
                            break;
                        }
                        // 单个字符自成一组
                        start = id;
                        end = id++;
                        break;
                    } else {
                        if (start == -1) {
                            start = id;
                            type = 1;
                        }
                        if (type == 0 || type == 2) {
                            break;
                        }
                    }
                }
                // A class-4 character reaches this line only while start is -1. id moves on but
                // start stays -1, so leading whitespace is skipped, and a string of only
                // whitespace yields no tokens.
                end = id++;
            }
            // 提取分拆词
            if (start != -1) {
                // end is inclusive, hence end + 1.
                splitWords.add(new String(keyword.substring(start, end + 1).toLowerCase()));
            }
        }
        return splitWords;
    }

    /**
     * 查询字符种类
     *
     * @param c 被查询字符
     * @return 字符种类
     */
    final int classOf(char c) {
        // Any char at 128 or above is class 1, the same rule split uses for non-ASCII characters.
        return c >= 128 ? 1 : this.charClasses[c];
    }

    /**
     * 获取分拆器实例
     *
     * @return 分拆器实例
     */
    public static WordSplitter getInstance() {
        return WordSplitterHolder.INSTANCE;
    }

    /**
     * INSTANCE is built when getInstance first touches this holder, and JVM class initialisation
     * makes that happen once.
     */
    public static class WordSplitterHolder {
        public static final WordSplitter INSTANCE = new WordSplitter();
    }
}
