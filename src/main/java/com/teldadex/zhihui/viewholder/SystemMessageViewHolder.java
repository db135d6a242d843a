/*
 * Binds a SystemMessage to a row with avatar, sender display name, content and time, plus an
 * operation area in one of three states. The area is hidden when MessageHelper reports that no
 * operation is needed, shows agree and reject buttons while the status is init, and shows a result
 * text otherwise. setListener wires the buttons, which switch the row to a sending text and pass
 * the message to the listener. findViews must have run before bind or setListener, since both use
 * the views it finds.
 */
package com.teldadex.zhihui.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;
import com.teldadex.sdk.uikit.util.adapter.ItemViewHolder;
import com.teldadex.sdk.uikit.util.text.time.TimeFormatUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.helper.MessageHelper;
import com.ixtero.android.sdk.msg.constant.SystemMessageStatus;
import com.ixtero.android.sdk.msg.model.SystemMessage;

public class SystemMessageViewHolder extends ItemViewHolder {

    private HeadImageView headImage;
    private TextView fromAccountText;
    private TextView contentText;
    private TextView timeText;
    private View operatorLayout;
    private TextView operatorResult;
    private Button agreeButton;
    private Button rejectButton;

    /**
     * Read by the click handlers at click time, so they act on the message from the latest bind.
     */
    private SystemMessage message;

    /**
     * 监听器
     */
    public interface OperationListener {

        void onItemLongClick(SystemMessage message);

        void onReject(SystemMessage message);

        void onAgree(SystemMessage message);
    }

    /**
     * Stays null until setListener receives a non-null listener; the long-click handler checks for
     * that.
     */
    private OperationListener listener;

    /**
     * Called only from the button clicks, and the buttons are shown only while operatorLayout is
     * visible, so the layout itself is left alone.
     */
    private void showSendingState() {
        agreeButton.setVisibility(View.GONE);
        rejectButton.setVisibility(View.GONE);
        operatorResult.setVisibility(View.VISIBLE);

        operatorResult.setText(R.string.team_apply_sending);
    }

    @Override
    protected void bind(Object data) {
        this.message = (SystemMessage) data;

        // listeners
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClick(message);
                }
                return true;
            }
        });

        headImage.loadAvatar(message.getFromAccount());
        fromAccountText.setText(UcUserInfoCache.getInstance().getUserDisplayName(message.getFromAccount()));
        contentText.setText(MessageHelper.getContentText(message));
        timeText.setText(TimeFormatUtils.formatTime(message.getTime(), false));
        // When no operation is needed only operatorLayout is hidden; its children keep their
        // earlier states but are hidden with it.
        if (!MessageHelper.needsOperation(message)) {
            // 无需处理的消息，不显示操作区
            operatorLayout.setVisibility(View.GONE);
        } else if (message.getStatus() == SystemMessageStatus.init) {
            // 未处理：显示同意、拒绝按钮
            operatorResult.setVisibility(View.GONE);
            operatorLayout.setVisibility(View.VISIBLE);
            agreeButton.setVisibility(View.VISIBLE);
            rejectButton.setVisibility(View.VISIBLE);
        } else {
            // 已处理：显示处理结果
            operatorLayout.setVisibility(View.VISIBLE);
            agreeButton.setVisibility(View.GONE);
            rejectButton.setVisibility(View.GONE);
            operatorResult.setVisibility(View.VISIBLE);
            operatorResult.setText(MessageHelper.getStatusText(message));
        }
    }

    @Override
    protected void findViews() {
        headImage = view.findViewById(R.id.from_account_head_image);
        fromAccountText = view.findViewById(R.id.from_account_text);
        contentText = view.findViewById(R.id.content_text);
        timeText = view.findViewById(R.id.notification_time);
        operatorLayout = view.findViewById(R.id.operator_layout);
        agreeButton = view.findViewById(R.id.agree);
        rejectButton = view.findViewById(R.id.reject);
        operatorResult = view.findViewById(R.id.operator_result);

        view.setBackgroundResource(R.drawable.list_item_bg_selecter);
    }

    public void setMessage(SystemMessage message) {
        // A null message is ignored and the previous content stays.
        if (message == null) {
            return;
        }
        this.bind(message);
    }

    public void setListener(final OperationListener listener) {
        // A null listener is ignored, so the current listener cannot be cleared through this
        // method.
        if (listener == null) {
            return;
        }

        this.listener = listener;
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sending text is shown before the listener runs, so the row changes even if
                // the listener does nothing else.
                showSendingState();
                SystemMessageViewHolder.this.listener.onAgree(message);
            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSendingState();
                SystemMessageViewHolder.this.listener.onReject(message);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.message_system_notification_view_item;
    }
}
