/*
 * Mention target for an article author. showText is the name prefixed with @, color returns a
 * color resource id, and uploadFormatText builds the marker that MentionSpans.toSpannable parses
 * back into a clickable mention.
 */
package com.teldadex.sdk.uikit.utils.mentions.model;

import com.teldadex.sdk.uikit.ColorRes;
import com.teldadex.sdk.uikit.utils.mentions.Mentionable;

import java.io.Serializable;

public class MentionsUser implements Serializable, Mentionable {


    private String articleAuthorName;
    private int articleAuthorType;
    private String articleAuthorId;
    private String createrId;

    public MentionsUser(String articleAuthorName, int articleAuthorType, String articleAuthorId, String createrId) {
        this.articleAuthorName = articleAuthorName;
        this.articleAuthorType = articleAuthorType;
        this.articleAuthorId = articleAuthorId;
        this.createrId = createrId;
    }

    @Override
    public int color() {
        return ColorRes.main_color_4876F9;
    }

    @Override
    public String showText() {
        return "@" + articleAuthorName;
    }

    @Override
    public String uploadFormatText() {
        // Example: name "Ann", type 1, id "42", creator "7" gives "{[@Ann,1,42,7]}".
        return String.format("{[%s,%s,%s,%s]}", "@" + articleAuthorName, articleAuthorType, articleAuthorId, createrId);
    }
}
