package com.teldadex.sdk.uikit.recent;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;

import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * "@" mentions of team members: the name a mention shows, how a mention looks in the input and in
 * a message text.
 */
public class AitHelper {

    private static final Pattern AIT = Pattern.compile("@[^\\s@]+");
    private static final int AIT_COLOR = Color.parseColor("#4876F9");

    /**
     * The member's nick in the team, or else the user's display name.
     */
    public static String getAitName(TeamMember member) {
        if (!TextUtils.isEmpty(member.getTeamNick())) {
            return member.getTeamNick();
        }
        return UcUserInfoCache.getInstance().getUserDisplayName(member.getAccount());
    }

    /**
     * A span that shows the text it covers (the raw "@account ") as the given "@name " in the
     * mention colour, at the input's text size.
     */
    public static ReplacementSpan getInputAitSpan(final String name, final float textSize) {
        return new ReplacementSpan() {
            @Override
            public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                Paint p = new Paint(paint);
                p.setTextSize(textSize);
                return (int) p.measureText(name);
            }

            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                Paint p = new Paint(paint);
                p.setTextSize(textSize);
                p.setColor(AIT_COLOR);
                canvas.drawText(name, x, y, p);
            }
        };
    }

    /**
     * Colours each "@name" of the text in the spannable made from it.
     */
    public static void replaceAitForeground(String text, SpannableString spannable) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Matcher matcher = AIT.matcher(text);
        while (matcher.find() && matcher.end() <= spannable.length()) {
            spannable.setSpan(new ForegroundColorSpan(AIT_COLOR), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
