package com.teldadex.sdk.uikit.session.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.teldadex.sdk.uikit.R;

import java.util.regex.Pattern;

/**
 * The emoji codes the chat knows, as typed into a message ("[微笑]"), and their image. The kit has
 * no emoji art, so every code shows the one placeholder image.
 */
public class EmojiProvider {

    static final String[] CODES = {"[微笑]", "[大笑]", "[害羞]", "[流泪]", "[生气]", "[惊讶]", "[点赞]", "[握手]",
            "[鼓掌]", "[玫瑰]", "[爱心]", "[再见]", "[疑问]", "[晕]", "[睡]", "[OK]"};

    private static Pattern pattern;

    public static Pattern getPattern() {
        if (pattern == null) {
            StringBuilder regex = new StringBuilder();
            for (String code : CODES) {
                regex.append(regex.length() == 0 ? "" : "|").append(Pattern.quote(code));
            }
            pattern = Pattern.compile(regex.toString());
        }
        return pattern;
    }

    /**
     * The image of a known code, or null for any other text.
     */
    public static Drawable getDrawable(Context context, String code) {
        for (String known : CODES) {
            if (known.equals(code)) {
                return context.getResources().getDrawable(R.drawable.nim_emoji_item);
            }
        }
        return null;
    }
}
