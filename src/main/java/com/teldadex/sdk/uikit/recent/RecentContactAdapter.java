/*
 * Turns each RecentContact of a list it shares with its owner into a row: avatar, display name,
 * one-line digest, formatted time and an unread badge. Names come from the user and team caches;
 * for service sessions they come from the recent's extension or the sender nick cache. The digest
 * is built per message type, then decorated in a fixed order with a reply marker, a team sender
 * name and a failure marker. An optional callback supplies digests for tip and custom messages and
 * receives row taps.
 */
package com.teldadex.sdk.uikit.recent;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;
import com.teldadex.sdk.uikit.session.helper.SessionHelper;
import com.teldadex.sdk.uikit.util.text.time.TimeFormatUtils;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.message.SenderNickCache;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.RecentContact;
import com.ixtero.android.sdk.team.model.Team;

import java.util.Collections;
import java.util.List;

/**
 * Rows of the recent sessions list: avatar, name, digest of the last message, time and unread
 * count.
 */
public class RecentContactAdapter extends RecyclerView.Adapter<RecentContactAdapter.Holder> {

    /**
     * Not copied: RecentContactsFragment passes its own list and mutates it, so the owner must
     * notify the adapter after every change.
     */
    private final List<RecentContact> items;
    private RecentContactsCallback callback;

    public RecentContactAdapter(List<RecentContact> items) {
        this.items = items;
    }

    /**
     * Package-private; the fragment calls it from its own setCallback. With a null callback, tip
     * and custom digests keep their defaults and rows get no click listeners.
     */
    void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    public RecentContact getItem(int position) {
        return items.get(position);
    }

    // rows of an adapter with no callback take no taps here (a list's item touch listener may)
    static class Holder extends RecyclerView.ViewHolder {
        final HeadImageView avatar;
        final TextView name;
        final TextView digest;
        final TextView time;
        final TextView unread;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.img_head);
            name = view.findViewById(R.id.tv_nickname);
            digest = view.findViewById(R.id.tv_message);
            time = view.findViewById(R.id.tv_date_time);
            unread = view.findViewById(R.id.unread_number_tip);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_recent_contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RecentContact recent = items.get(position);
        if (recent.getSessionType() == SessionTypeEnum.Team) {
            // Teams get a fixed group picture; only P2P and other session kinds load an avatar by
            // contact id.
            holder.avatar.setImageResource(R.drawable.nim_avatar_group);
        } else {
            holder.avatar.loadAvatar(recent.getContactId());
        }
        holder.name.setText(getName(recent));
        holder.digest.setText(getDigest(recent));
        holder.time.setText(TimeFormatUtils.formatTime(recent.getTime(), false));
        int unread = recent.getUnreadCount();
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // The text is set even when the badge is hidden. Counts above 99 show as 99+, so 150
        // becomes 99+ while 42 stays 42.
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        if (callback != null) {
            // The lambda captures this position's recent; a recycled holder is rebound, so its
            // listener is replaced.
            holder.itemView.setOnClickListener(v -> callback.onItemClick(recent));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private String getName(RecentContact recent) {
        if (recent.getSessionType() == SessionTypeEnum.P2P) {
            return UcUserInfoCache.getInstance().getUserDisplayName(recent.getContactId());
        }
        if (recent.getSessionType() == SessionTypeEnum.Team) {
            Team team = TeamDataCache.getInstance().getTeamById(recent.getContactId());
            // Falls back to the contact id while the team is not cached.
            return team != null ? team.getName() : recent.getContactId();
        }
        if (recent.getSessionType() == SessionTypeEnum.ServiceOnline) {
            // the service's name: from the session's messages, else as the catalog kept it
            Object shown = recent.getExtension() == null ? null : recent.getExtension().get("showname");
            String name = shown != null ? shown.toString() : SenderNickCache.get().getNick(recent.getContactId());
            // An empty or null name falls back to the contact id.
            return TextUtils.isEmpty(name) ? recent.getContactId() : name;
        }
        // Any other session type shows the raw contact id.
        return recent.getContactId();
    }

    /**
     * The last message in one line; in a team the sender's name goes first, and an unsent one is
     * marked.
     */
    private String getDigest(RecentContact recent) {
        String digest;
        switch (recent.getMsgType()) {
            case text:
                // Text messages show their raw content; a null content becomes an empty string
                // below.
                digest = recent.getContent();
                break;
            case image:
                digest = "[图片]";
                break;
            case audio:
                digest = "[语音]";
                break;
            case video:
                digest = "[视频]";
                break;
            case location:
                digest = "[位置]";
                break;
            case file:
                digest = "[文件]";
                break;
            case avchat:
                digest = "[音视频通话]";
                break;
            case broadcast:
                // a DING only when its message says so (enableDing), as its chat item shows it
                IMMessage sent = lastMessage(recent);
                // The config may be missing or the lookup may find nothing; both mean no DING
                // marker.
                boolean ding = sent != null && sent.getConfig() != null && sent.getConfig().enableDing;
                digest = (ding ? "[Ding消息]" : "") + recent.getContent();
                break;
            case tip:
                // A null from the callback, or no callback at all, falls back to the recent's
                // content.
                digest = callback == null ? null : callback.getDigestOfTipMsg(recent);
                if (digest == null) {
                    digest = recent.getContent();
                }
                break;
            case notification:
                // the text of the chat's notification row (the recent holds no content for it)
                IMMessage msg = lastMessage(recent);
                digest = msg == null ? recent.getContent() : SessionHelper.buildText(msg, recent.getContactId());
                break;
            case custom:
                // The callback sees only the attachment; a null answer gives the generic custom
                // label.
                digest = callback == null ? null : callback.getDigestOfAttachment(recent.getAttachment());
                if (digest == null) {
                    digest = "[自定义消息]";
                }
                break;
            default:
                digest = recent.getContent();
                break;
        }
        // Content and callback answers can be null, and this keeps the decorations below from
        // failing on them.
        if (digest == null) {
            digest = "";
        }
        if (digest.startsWith("[reply:") && digest.contains("]")) {
            // Drops everything up to the first ']' and removes all CRLF pairs. For example,
            // "[reply:42]ok\r\nthanks" becomes "[回复] okthanks".
            digest = "[回复] " + digest.substring(digest.indexOf("]") + 1).replace("\r\n", "");
        }
        if (recent.getSessionType() == SessionTypeEnum.Team && recent.getFromAccount() != null
                && !recent.getFromAccount().equals(SDKGlobal.currAccount())) {
            // Only team messages from someone else get a sender prefix; your own messages and a
            // null sender get none.
            digest = TeamDataCache.getInstance().getTeamMemberDisplayName(recent.getContactId(), recent.getFromAccount()) + ": " + digest;
        }
        if (recent.getMsgStatus() == MsgStatusEnum.fail) {
            // Applied last so it sits in front of the sender prefix, e.g. "[发送失败] name: hi".
            digest = "[发送失败] " + digest;
        }
        return digest;
    }

    /** The recent's last message from the SDK's store, or null. */
    private static IMMessage lastMessage(RecentContact recent) {
        // Looks up one message by the recent's last message id; a null or empty answer yields
        // null.
        List<IMMessage> msgs = UcSTARSDKClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(Collections.singletonList(recent.getRecentMessageId()));
        return msgs == null || msgs.isEmpty() ? null : msgs.get(0);
    }
}
