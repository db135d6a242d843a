/*
 * Turns stored text holding mention markers of the form {[show text,type,id,creator id]} into
 * display text with colored, clickable mentions. toSpannable replaces each marker with its show
 * text and collects one MentionInfo per marker. resolveOffsets then finds where each show text
 * sits in the new string, and buildSpannable puts a click span over each found range.
 */
package com.teldadex.sdk.uikit.utils.mentions;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.teldadex.sdk.uikit.ColorRes;
import com.teldadex.sdk.uikit.utils.mentions.model.MentionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionSpans {

    /**
     * The lookbehind and lookahead keep the braces out of the match, and the lazy group stops at
     * the first closing marker, so group() holds only the comma-separated fields.
     */
    public static Pattern mentionPattern = Pattern.compile("(?<=\\{\\[)(.+?)(?=\\]\\})");

    public static SpannableString toSpannable(String string, Context context) {

        List<MentionInfo> mentionInfoList = new ArrayList<>();


        Matcher mentionMatcher = mentionPattern.matcher(string);
        String finalStr = "";
        while (mentionMatcher.find()) {
            try {
                String markedText = "{[" + mentionMatcher.group() + "]}";
                // Example: "hi {[@Ann,1,42]}" gives show text "@Ann", type 1, "42" as both ids,
                // and the text "hi @Ann". A marker with fewer than three fields or a non-numeric
                // type throws, is skipped, and stays in the text unreplaced.
                String[] params = mentionMatcher.group().split(",");
                String showText = params[0];
                String authorType = params[1];
                String authorId = params[2];
                String createrId = params[2];
                if(params.length > 3){
                    createrId = params[3];
                }
                MentionInfo mentionInfo = new MentionInfo(showText, Integer.parseInt(authorType), authorId, createrId,0,0);

                mentionInfoList.add(mentionInfo);

                // Matching runs over the original string while the replacements build up in
                // finalStr; replace swaps out every copy of the same marker.
                if(finalStr == ""){
                    finalStr = string.replace(markedText,showText);
                }else{
                    finalStr = finalStr.replace(markedText,showText);
                }
            }catch (Exception e){
            }
        }
        if(finalStr != ""){
            string = finalStr;
        }
        resolveOffsets(string, mentionInfoList);
        return buildSpannable(string, mentionInfoList,context);
    }

    public static void resolveOffsets(String string, List<MentionInfo> mentionInfoList) {
        int lastIndex = 0;
        for (MentionInfo item: mentionInfoList) {
            // Each search starts after the previous match, so repeated names map to successive
            // occurrences in list order, e.g. "@Ann and @Ann" gives 0..4 then 9..13; a show text
            // that is not found keeps the offsets it was built with.
            int sStart = string.indexOf(item.getShowText(), lastIndex);
            if (sStart == -1) continue;
            int sEnd = sStart + item.getShowText().length();
            item.setStart(sStart);
            item.setEnd(sEnd);
            lastIndex = sEnd;
        }
    }

    public static SpannableString buildSpannable(String string, List<MentionInfo> mentionInfoList,Context context) {
        SpannableString spannableString = new SpannableString(string);
        for (MentionInfo item: mentionInfoList) {
            int color = context.getResources().getColor(ColorRes.main_color_4876F9);
            // A click opens the home page route with the mention's author type and username;
            // exclusive-exclusive spans do not grow when text is typed at their edges.
            spannableString.setSpan(new MentionClickSpan((View view) -> ARouter.getInstance().build("/app/HomePageActivity")
                    .withInt("key_authorType",item.getAuthorType())
                    .withString("key_username",item.getUsername())
                    .navigation(),color), item.getStart(), item.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static class MentionClickSpan extends ClickableSpan implements View.OnClickListener{

        private View.OnClickListener listener;

        int color;
        public MentionClickSpan(View.OnClickListener listener, int colo) {

            this.listener = listener;
            // A zero color falls back to blue.
            this.color = colo == 0 ? Color.BLUE : colo;
        }

        @Override
        public void onClick(View view) {
            listener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Replaces the link color that super applied with the mention color and removes the
            // underline.
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }

}
