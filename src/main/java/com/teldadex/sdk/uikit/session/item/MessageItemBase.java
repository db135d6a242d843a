/*
 * Base of every chat row. create runs once per row view: it inflates the shared frame, lets the
 * subclass inflate and find its content views, and wires the clicks. bind then runs for each
 * message the row shows. It fills the frame from the message and the MsgAdapter (time, selection,
 * avatar, name, side, send and read state) and ends with the subclass's bindContent.
 */
package com.teldadex.sdk.uikit.session.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.team.activity.MessageReadStateActivity;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;
import com.teldadex.sdk.uikit.session.module.list.MsgAdapter;
import com.teldadex.sdk.uikit.util.text.time.TimeFormatUtils;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * One row of the chat list: the frame (time, avatar, name, send state, read state) around a
 * content view that the subclass inflates and binds. Incoming messages sit on the left with the
 * sender's avatar, one's own on the right; centre content has no avatar and no bubble.
 */
public abstract class MessageItemBase {

    protected Context context;
    /**
     * Replaced on each bind. The click and long-press handlers set up in create read this field
     * when they fire, so a reused row always acts on the message it currently shows.
     */
    protected IMMessage message;
    /** the content view, inflated from getContentResId() */
    protected View rootView;
    /**
     * Starts as the frame's send-state bar. A subclass may point it at its own bar in findViews,
     * and bind shows it only while sending.
     */
    protected ProgressBar progressBar;
    protected View failIcon;
    /**
     * Created in create and set on the content frame; a subclass can attach the same long-press
     * action to its own inner views.
     */
    protected View.OnLongClickListener longClickListener;

    private MsgAdapter adapter;
    private View frame;
    private TextView timeView;
    private TextView nameView;
    private TextView readView;
    private HeadImageView leftAvatar;
    private HeadImageView rightAvatar;
    private LinearLayout bodyColumn;
    private LinearLayout body;
    private FrameLayout content;
    private CheckBox checkBox;
    // the frame's send-state bar (an item showing the progress on its content sets progressBar to its own)
    private ProgressBar statusBar;

    public View create(MsgAdapter adapter, ViewGroup parent) {
        this.adapter = adapter;
        context = parent.getContext();
        frame = LayoutInflater.from(context).inflate(R.layout.nim_message_item, parent, false);
        timeView = frame.findViewById(R.id.message_item_time);
        nameView = frame.findViewById(R.id.message_item_nickname);
        readView = frame.findViewById(R.id.message_item_read);
        leftAvatar = frame.findViewById(R.id.message_item_portrait_left);
        rightAvatar = frame.findViewById(R.id.message_item_portrait_right);
        bodyColumn = frame.findViewById(R.id.message_item_body_column);
        body = frame.findViewById(R.id.message_item_body);
        content = frame.findViewById(R.id.message_item_content);
        progressBar = statusBar = frame.findViewById(R.id.message_item_progress);
        failIcon = frame.findViewById(R.id.message_item_alert);
        checkBox = frame.findViewById(R.id.message_item_check);
        // With attachToRoot true, inflate returns the content frame itself. So rootView is that
        // frame with the subclass layout inside it, and findView searches within it.
        rootView = LayoutInflater.from(context).inflate(getContentResId(), content, true);
        longClickListener = v -> {
            adapter.getEventListener().onMessageLongPress(context, message);
            return true;
        };
        content.setOnLongClickListener(longClickListener);
        content.setOnClickListener(v -> onContentClick());
        failIcon.setOnClickListener(v -> adapter.getEventListener().onMessageResend(context, message));
        // The new checked state goes to the adapter, which keeps the selection; bind reads it back
        // so a reused row shows the right state.
        checkBox.setOnClickListener(v -> adapter.setSelected(message, checkBox.isChecked()));
        findViews();
        // When findViews swapped in its own bar, the frame's bar stays hidden for good, because
        // bind only changes the visibility of progressBar.
        if (progressBar != statusBar) {
            statusBar.setVisibility(View.GONE);
        }
        return frame;
    }

    public void bind(IMMessage message, int position) {
        this.message = message;
        timeView.setVisibility(adapter.needShowTime(position) ? View.VISIBLE : View.GONE);
        timeView.setText(TimeFormatUtils.formatTime(message.getTime(), true));
        checkBox.setVisibility(adapter.isSelectMode() && !isCenterContent() ? View.VISIBLE : View.GONE);
        checkBox.setChecked(adapter.isSelected(message));
        boolean center = isCenterContent();
        boolean left = isLeftSide();
        leftAvatar.setVisibility(!center && left ? View.VISIBLE : View.GONE);
        rightAvatar.setVisibility(!center && !left ? View.VISIBLE : View.GONE);
        (left ? leftAvatar : rightAvatar).loadAvatar(message.getFromAccount());
        nameView.setVisibility(!center && shouldShowNickname() ? View.VISIBLE : View.GONE);
        nameView.setText(senderName());
        bodyColumn.setGravity(center ? android.view.Gravity.CENTER_HORIZONTAL : left ? android.view.Gravity.START : android.view.Gravity.END);
        // status views go after the content for incoming messages and before it for one's own
        body.removeAllViews();
        // The body is rebuilt on every bind because a reused row may switch sides. The
        // removeAllViews call above detaches the children first, so re-adding them does not fail
        // on views that already have a parent.
        if (left) {
            body.addView(content);
        }
        body.addView(statusBar);
        body.addView(failIcon);
        body.addView(readView);
        if (!left) {
            body.addView(content);
        }
        // Resource 0 clears the background, so centre content gets no bubble; a subclass can
        // change the bubble drawable or padding through the two getters.
        int background = center ? 0 : getBubbleBackgroundResId();
        content.setBackgroundResource(background);
        // A padding id of 0 means no padding; otherwise the dimension is converted to whole pixels
        // and applied on all four sides.
        int padding = getBubblePaddingResId() == 0 ? 0 : context.getResources().getDimensionPixelSize(getBubblePaddingResId());
        content.setPadding(padding, padding, padding, padding);
        MsgStatusEnum status = message.getStatus();
        // Both marks are set from the status on every bind, so a recycled row never keeps the
        // previous message's spinner or failure mark.
        progressBar.setVisibility(status == MsgStatusEnum.sending ? View.VISIBLE : View.GONE);
        failIcon.setVisibility(status == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
        // Read state applies only to one's own messages that were sent successfully. In P2P chats
        // the label shows whether the peer has read the message; in a team it opens the read-state
        // screen.
        boolean receipt = !center && !left && message.getSessionType() == SessionTypeEnum.P2P && status == MsgStatusEnum.success;
        // my team message: who has read it is on the read-state screen
        boolean teamReceipt = !center && !left && message.getSessionType() == SessionTypeEnum.Team && status == MsgStatusEnum.success;
        readView.setVisibility(receipt || teamReceipt ? View.VISIBLE : View.GONE);
        readView.setText(teamReceipt ? "已读状态" : message.isRemoteRead() ? "已读" : "未读");
        // The click listener is cleared for anything other than a team receipt, so a reused row
        // that once showed a team label does not stay clickable.
        readView.setOnClickListener(teamReceipt ? v -> MessageReadStateActivity.start(context, message) : null);
        // Runs last, so anything bindContent sets, such as resetProgress or a subclass's own
        // progress views, overrides the frame state set above.
        bindContent();
    }

    protected abstract int getContentResId();

    protected abstract void findViews();

    protected abstract void bindContent();

    protected boolean isCenterContent() {
        return false;
    }

    protected boolean shouldShowNickname() {
        // By default the sender's name shows only on incoming team messages.
        return message.getSessionType() == SessionTypeEnum.Team && isLeftSide();
    }

    protected void onContentClick() {
    }

    protected int getBubbleBackgroundResId() {
        return isLeftSide() ? R.drawable.nim_message_bubble_left : R.drawable.nim_message_bubble_right;
    }

    protected int getBubblePaddingResId() {
        return R.dimen.nim_bubble_padding;
    }

    protected boolean isLeftSide() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected MsgAdapter getAdapter() {
        return adapter;
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Sizes are in pixels, and the view must already have layout params, as views inflated into a
     * parent do.
     */
    protected void applySize(int width, int height, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Hides the transfer progress and failure mark of the attachment.
     */
    protected void resetProgress() {
        // bind sets these marks before calling bindContent, so calling this from bindContent keeps
        // them hidden for the current bind.
        progressBar.setVisibility(View.GONE);
        failIcon.setVisibility(View.GONE);
    }

    /**
     * Fetches the attachment's thumbnail; its progress and end come back as message events.
     */
    protected void downloadAttachment() {
        UcSTARSDKClient.getService(MsgService.class).downloadAttachment(message, true);
    }

    private String senderName() {
        // Team senders are named as members of this message's team; everyone else is named by
        // their user display name.
        if (message.getSessionType() == SessionTypeEnum.Team) {
            return TeamDataCache.getInstance().getTeamMemberDisplayName(message.getSessionId(), message.getFromAccount());
        }
        return UcUserInfoCache.getInstance().getUserDisplayName(message.getFromAccount());
    }
}
