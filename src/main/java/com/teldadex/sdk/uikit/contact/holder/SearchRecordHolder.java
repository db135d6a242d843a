/*
 * Binds a message-search result row: an avatar by session type, a title with the contact's display
 * name, and an optional time. The description either counts matches or shows the matching text
 * with the search key highlighted. createView inflates the contact item layout, caches its views,
 * and measures the description's parent if it has not been laid out yet. setHighlightText is the
 * shared static step that highlights a keyword in a TextView.
 */
package com.teldadex.sdk.uikit.contact.holder;

import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.contact.core.item.SearchRecordItem;
import com.teldadex.sdk.uikit.api.model.contact.Contact;
import com.teldadex.sdk.uikit.contactlist.core.model.ContactListAdapter;
import com.teldadex.sdk.uikit.session.emoji.RichTextHelper;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.sdk.uikit.util.text.time.DensityUtils;
import com.teldadex.sdk.uikit.util.text.time.TimeFormatUtils;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.search.model.MsgIndexRecord;
import com.ixtero.android.sdk.team.model.Team;

public class SearchRecordHolder extends ContactHolder<SearchRecordItem> {

    protected LinearLayout titleLayout;
    // data / view
    protected AvatarImageView avatarView;
    protected TextView nameView;
    protected TextView timeView;
    protected TextView descView;

    private AvatarLoader sessionHelper = new AvatarLoader();

    /**
     * Sets the text returned by RichTextHelper.highlightKeyword for the given text and key.
     */
    public static final void setHighlightText(TextView view, String text, String key) {
        view.setText(RichTextHelper.highlightKeyword(text, key));
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.nim_contacts_item, null);
        avatarView = view.findViewById(R.id.contacts_item_head);
        nameView = view.findViewById(R.id.contacts_item_name);
        timeView = view.findViewById(R.id.contacts_item_time);
        descView = view.findViewById(R.id.contacts_item_desc);
        titleLayout = view.findViewById(R.id.llTitleLayout);

        // An unmeasured parent reports width 0. It is then measured once with an exact width of
        // screen width minus 50dp and a height spec of 0, meaning unspecified, to get a usable
        // measured width.
        View messageContainer = (View) descView.getParent();
        if (messageContainer.getMeasuredWidth() == 0) {
            messageContainer.measure(View.MeasureSpec.makeMeasureSpec(DensityUtils.getScreenWidth() - DensityUtils.dp2px(50.0F), View.MeasureSpec.EXACTLY), 0);
        }
        int messageWidth = messageContainer.getMeasuredWidth();
        TextPaint tp = descView.getPaint();
        float elLength = tp.measureText("...");
        return view;
    }

    @Override
    public void bindView(ContactListAdapter adapter, int position, SearchRecordItem item) {
        Contact contact = item.getContact();
        MsgIndexRecord record = item.getRecord();
        // 头像
        if (record.getSessionType() == SessionTypeEnum.P2P) {
            // P2P results load the account avatar. Other session types look the team up in
            // TeamDataCache and fall back to the default avatar when it is not cached.
            sessionHelper.loadAvatar(sessionHelper.buildAvatarUrl(contact.getContactId()), avatarView);
        } else {
            Team team = TeamDataCache.getInstance().getTeamById(contact.getContactId());
            if (team != null) {
                sessionHelper.loadTeamAvatar(team.getId(), avatarView);
            } else {
                sessionHelper.loadResourceIcon(R.drawable.nim_avatar_default, avatarView);
            }
        }

        //name
        String teamName = contact.getDisplayName();
        // An empty display name hides the whole title layout rather than showing a blank name.
        if (!TextUtils.isEmpty(teamName)) {
            titleLayout.setVisibility(View.VISIBLE);
            nameView.setText(teamName);
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        //time
        if (item.shouldShowTime()) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(TimeFormatUtils.formatTime(record.getTime(), false));
        } else {
            timeView.setVisibility(View.GONE);
        }

        // Records grouping several matches show a count instead of text, e.g. count 3 gives
        // "3条相关聊天记录". A single match shows its text highlighted with item.key, and the view is
        // hidden when that text is empty.
        if (record.getCount() > 1) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(String.format("%d条相关聊天记录", record.getCount()));
        } else {
            String text = record.getText();
            int descVisibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
            descView.setVisibility(descVisibility);
            setHighlightText(descView, text, item.key);
        }
    }
}
