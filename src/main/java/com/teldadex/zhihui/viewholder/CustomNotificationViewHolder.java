/*
 * Binds a CustomNotification to a list row. It sets divider visibility from the row's position,
 * loads the avatar by session type, shows the sender's display name as the title and takes the
 * text from the notification's JSON content. bind stores the notification first, because every
 * helper reads it from that field.
 */
package com.teldadex.zhihui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.sdk.uikit.util.adapter.ItemViewHolder;
import com.teldadex.sdk.uikit.util.text.time.DensityUtils;
import com.teldadex.sdk.uikit.util.text.time.TimeFormatUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.helper.MessageHelper;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.CustomNotification;

public class CustomNotificationViewHolder extends ItemViewHolder {

	private HeadImageView headImage;
	private TextView nickName;
	private TextView messageText;
	private TextView dateTime;
	private View topLine;
	private View bottomLine;
	private CustomNotification notification;
	AvatarLoader helper = new AvatarLoader();

	private void bindViewState() {
		// Only rows after the first show a top line and only the last row shows a bottom line, so
		// each boundary between rows gets exactly one line.
		topLine.setVisibility(isFirstItem() ? View.GONE : View.VISIBLE);
		bottomLine.setVisibility(isLastItem() ? View.VISIBLE : View.GONE);
		view.setBackgroundResource(R.drawable.list_item_bg_selecter);
	}

	private void bindContent() {
		final JSONObject jsonObject = JSON.parseObject(notification.getContent());
		String id = jsonObject.getString("id");
		String content;
		// An id of "1" shows a typing text in place of the content field; a missing id falls
		// through to content.
		if (id != null && id.equals("1")) {
			content = "正在输入...";
		} else {
			content = jsonObject.getString("content");
		}
		messageText.setText(content);

		String time = TimeFormatUtils.formatTime(notification.getTime(), true);
		dateTime.setText(time);
	}

	@Override
	public void bind(Object object) {
		notification = (CustomNotification) object;
		bindViewState();
		bindAvatar();
		setTitle(MessageHelper.getDisplayName(notification.getFromAccount(), notification.getSessionType()));
		bindContent();

	}

	@Override
	public void findViews() {
		headImage = view.findViewById(R.id.img_head);
		nickName = view.findViewById(R.id.tv_nick_name);
		messageText = view.findViewById(R.id.tv_message);
		dateTime = view.findViewById(R.id.tv_date_time);
		topLine = view.findViewById(R.id.top_line);
		bottomLine = view.findViewById(R.id.bottom_line);
	}

	protected void bindAvatar() {
		// Other session types leave headImage unchanged.
		if (notification.getSessionType() == SessionTypeEnum.P2P) {
			helper.loadAvatar(helper.buildAvatarUrl(notification.getFromAccount()),headImage);
		} else if (notification.getSessionType() == SessionTypeEnum.Team) {
			helper.loadResourceIcon(R.drawable.nim_avatar_group,headImage);
		}
	}

	/**
	 * Receives a display name from bind, whatever the parameter is called. Example: a 1080 px
	 * screen where dip2px(120) gives 360 px caps the title at 720 px; a non-positive result sets
	 * no cap.
	 */
	protected void setTitle(final String fromAccount) {
		int maxWidth = DensityUtils.screenWidth - DensityUtils.dip2px(120.0F);
		if (maxWidth > 0) {
			nickName.setMaxWidth(maxWidth);
		}
		nickName.setText(fromAccount);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.item_custom_notification;
	}
}
