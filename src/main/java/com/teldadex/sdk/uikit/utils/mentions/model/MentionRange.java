/*
 * Range of one mention in the edit text, holding the mention's text alongside its start and end
 * offsets.
 */
package com.teldadex.sdk.uikit.utils.mentions.model;

/**
 * 需要拼装的字符长度 对展示内容的位置记录
 */
public class MentionRange extends TextRange {

    public MentionRange(int start, int end) {
        super(start, end);
    }

    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
