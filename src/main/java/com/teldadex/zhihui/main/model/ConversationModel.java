/*
 * Holds session browsing stats and turns missing values into "-" for display. Each string getter
 * replaces a null, empty or unusable value with "-" and writes it back to the field. The change
 * therefore persists, so later reads and serialization see "-" rather than the original value.
 */
package com.teldadex.zhihui.main.model;

import com.teldadex.sdk.uikit.util.text.string.StringUtils;

import java.io.Serializable;

/**
 * 会话游览信息模型
 */
public class ConversationModel implements Serializable {

    private String countSession;//上报的会话总数
    private int duration;//会话时长 毫秒
    private String lastSessionhour;//最近会话小时数
    private String topSessionname;//会话总排名第一的会话框名称

    public String getCountSession() {
        // Zero also counts as missing, so a count of "0" reads as "-", while a value such as "00"
        // is not matched and passes through.
        if (StringUtils.isEmpty(countSession) || "0".equals(countSession)) {
            countSession = "-";
        }
        return countSession;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Null, empty or not a whole number ("2.5", "abc") gives "-". "3" is returned as is.
     */
    public String getLastSessionhour() {
        if (StringUtils.isEmpty(lastSessionhour)) {
            lastSessionhour = "-";
        } else {
            try {
                // Parsed only to validate; the parsed number is discarded and the original text,
                // such as "03", is kept.
                Integer.parseInt(lastSessionhour);
            } catch (NumberFormatException e) {
                lastSessionhour = "-";
            }
        }
        return lastSessionhour;
    }

    public String getTopSessionname() {
        if (StringUtils.isEmpty(topSessionname)) {
            topSessionname = "-";
        }
        return topSessionname;
    }

    public void setCountSession(String countSession) {
        this.countSession = countSession;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLastSessionhour(String lastSessionhour) {
        this.lastSessionhour = lastSessionhour;
    }

    public void setTopSessionname(String topSessionname) {
        this.topSessionname = topSessionname;
    }
}
