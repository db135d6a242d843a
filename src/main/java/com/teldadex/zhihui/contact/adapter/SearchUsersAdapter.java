/*
 * Shows user search results as rows with avatar, name and add-friend state. convert reads each
 * Contact, asks FriendService whether it is already a friend, and shows either the add button or
 * the "added" label. Tapping the user info opens their profile, and tapping add calls addFriend3.
 * addFriend3 checks the network and shows a loading dialog. It then sends a direct-add request,
 * and on success redraws the list so rows rebind against the new friend state.
 */
package com.teldadex.zhihui.contact.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.teldadex.sdk.uikit.api.model.contact.Contact;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.sdk.uikit.util.text.time.NetworkUtil;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.activity.UserProfilePlusActivity;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.friend.FriendService;
import com.ixtero.android.sdk.friend.constant.VerifyType;
import com.ixtero.android.sdk.friend.model.AddFriendData;

public class SearchUsersAdapter extends BaseQuickAdapter<ContactItem,BaseViewHolder> {
    /**
     * Used to open the profile, check the network and show dialogs; the avatar load uses the base
     * class's mContext instead.
     */
    private Context context;
    private AvatarLoader avatarHelper = new AvatarLoader();

    public SearchUsersAdapter(Context context, RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_search_users, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactItem item, int position, boolean isScrolling) {
        // Every item must be a ContactDataItem, or this cast throws ClassCastException.
        Contact contact = ((ContactDataItem)item).getContact();
        helper.setText(R.id.tvRequestUserName, contact.getName());
        AvatarImageView avatarImageView = helper.getView(R.id.aivRequestHeader);
        new AvatarLoader().loadAvatarFromActivity((Activity) mContext,
                avatarHelper.buildAvatarUrl(contact.getContactId()), avatarImageView);
        FriendService fs = UcSTARSDKClient.getService(FriendService.class);
        // Friendship is asked for again on every bind, which is what lets notifyDataSetChanged
        // after a successful add switch the row to "added".
        if (fs.isMyFriend(contact.getContactId())) {
            // 是好友，显示已添加
            helper.getView(R.id.addButton).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tvAdded).setVisibility(View.VISIBLE);
        } else {
            // 否则，显示添加按钮
            helper.getView(R.id.addButton).setVisibility(View.VISIBLE);
            helper.getView(R.id.tvAdded).setVisibility(View.INVISIBLE);
        }
        helper.getView(R.id.userInfoLayout).setOnClickListener( view -> {
            UserProfilePlusActivity.start(context, contact.getContactId());
        });
        helper.getView(R.id.addButton).setOnClickListener( view -> {
            addFriend3(contact.getContactId());
        });
    }

    /**
     * Sends a DIRECT_ADD request with an empty message. The network check returns early, before
     * any dialog is shown.
     */
    private void addFriend3(String account) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            GlobalToastUtils.showNormalShort(R.string.network_is_not_available);
            return;
        }
        LoadingDialog.show(context, "", true);
        UcSTARSDKClient.getService(FriendService.class)
                .addFriend(new AddFriendData(account, VerifyType.DIRECT_ADD, "")).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort("添加好友成功");
                // The row changes to "added" only if isMyFriend reports true when the row is bound
                // again.
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code) {
                LoadingDialog.dismiss();
                // Error code 408 shows the network-unavailable text, and any other code is shown
                // with the failure message, for example "添加好友失败：500".
                if (code == 408) {
                    GlobalToastUtils.showNormalShort(R.string.network_is_not_available);
                } else {
                    GlobalToastUtils.showNormalShort("添加好友失败：" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                // All three callbacks dismiss the loading dialog, so it never stays open once the
                // request ends.
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort("添加好友失败");
            }
        });
    }
}
