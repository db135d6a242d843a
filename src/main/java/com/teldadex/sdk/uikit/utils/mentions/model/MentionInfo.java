package com.teldadex.sdk.uikit.utils.mentions.model;

/**
 * A mention found in a text: what it shows, whom it names (author type and user name) and where it
 * stands in the shown text.
 */
public class MentionInfo {

    private final String showText;
    private final int authorType;
    private final String username;
    private final String createrId;
    private int start;
    private int end;

    public MentionInfo(String showText, int authorType, String username, String createrId, int start, int end) {
        this.showText = showText;
        this.authorType = authorType;
        this.username = username;
        this.createrId = createrId;
        this.start = start;
        this.end = end;
    }

    public String getShowText() {
        return showText;
    }

    public int getAuthorType() {
        return authorType;
    }

    public String getUsername() {
        return username;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
