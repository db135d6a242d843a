package com.teldadex.sdk.uikit.pinyin;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;

/**
 * Spells a name in pinyin (pinyin4j) for searching by initials.
 */
public class PinyinHelper {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * One entry per character: a Chinese character's first reading without tone, any other
     * character as it is; blanks are left out. Null for a null name.
     */
    public static List<String> getPinyinList(String name) {
        if (name == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (char c : name.toCharArray()) {
            if (Character.isWhitespace(c)) {
                continue;
            }
            String[] readings = null;
            try {
                readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // lower case without tone is a valid combination
            }
            list.add(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return list;
    }
}
