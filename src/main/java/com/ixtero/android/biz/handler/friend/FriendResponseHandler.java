/*
 * Applies friend-service replies to local state, choosing the cast and the action by the reply's
 * cid. For cid 5 the handler converts each item to a friend and saves the list through
 * FriendManager. It then stores the friend version in AuthSession and notifies observers. For cid
 * 6 it saves user infos and stores the user version. Cids 101, 102 and 103 add, remove or store
 * single entries in FriendCache. Any other cid is ignored.
 */
package com.ixtero.android.biz.handler.friend;

import com.ixtero.android.biz.AuthSession;
import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.account.AccountResponse;
import com.ixtero.android.biz.response.account.AccountStatusResponse;
import com.ixtero.android.biz.response.account.ItemListResponse;
import com.ixtero.android.biz.response.account.ItemResponseCid103;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.friend.FriendCache;
import com.ixtero.android.friend.FriendImpl;
import com.ixtero.android.friend.FriendManager;
import com.ixtero.android.observer.ObserverNotifier;
import com.ixtero.android.sdk.friend.model.Friend;
import com.ixtero.android.sdk.friend.model.FriendChangedNotify;
import com.ixtero.android.user.IxteRoUserInfoImpl;
import com.ixtero.android.user.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;

public final class FriendResponseHandler extends BaseHandler {
	
	@Override
	public final void onResponse(Response response) {
		byte cid = response.getCid();
		switch (cid) {
		//收到好友账号增删状态变更
		case 5: {
			ItemListResponse res = (ItemListResponse) response;
			//保存好友关系列表
			List<SparsePropertyData> properties = res.getItems();
			List<Friend> friends = new ArrayList<>(properties.size());
			ArrayList<Friend> event_friends = new ArrayList<>();
			ArrayList<String> event_accounts = new ArrayList<>();
			for (SparsePropertyData property : properties) {
				FriendImpl f = FriendImpl.createFrom(property);
				friends.add(f);
				// Items whose setFlag() is 0 are reported by account only; all others are reported
				// as full Friend objects in the same notification.
				if (f.setFlag() == 0) {
					event_accounts.add(f.getAccount());
				} else {
					event_friends.add(f);
				}
			}
			// Saving is skipped for an empty list, but the version is still stored and a
			// notification is still sent with empty lists.
			if (friends.size() > 0) {
				// save or update friend info
				FriendManager.saveFriends(friends);
			}
			// 保存好友版本
			AuthSession.setFriendVersion(res.getVersion());
			// 触发通知事件
			FriendChangedNotify notify = new FriendChangedNotify(event_friends, event_accounts);
			ObserverNotifier.notifyFriendChanged(notify);
		}
			break;
		//用户信息列表
		case 6: {
			this.handleFriendList((ItemListResponse) response);
		}
			break;
		case 102: {
			// The account is removed with no check of a success flag.
			FriendCache.removeFriend(((AccountResponse) response).getAccount());
		}
			break;

		case 101: {
			AccountStatusResponse res = (AccountStatusResponse) response;
			// Only statuses 1 and 3 add the account; each status is kept as a friend notice.
			if (res.getStatus() == 1 || res.getStatus() == 3) {
				FriendCache.addFriend(res.getAccount());
			}
			// The notice is saved for every status, including those that did not add the account.
			FriendCache.saveNotice(res.getAccount(), res.getStatus(), res.getMsg());
		}
			break;
		
		case 103: {
			ItemResponseCid103 res = (ItemResponseCid103) response;
			// A failed reply leaves the cache unchanged.
			if (res.isSuccess()) {
				FriendCache.addFriendItem(res.getItem());
			}
		}
			break;
		
		default:
			break;
		}
		
	}
	
	/**
	 * This method builds one user info per item and saves the list only when it is non-empty. It
	 * stores the reply's version even when there are no items.
	 */
	private static void handleFriendList(ItemListResponse response) {
		//用户信息列表
		List<SparsePropertyData> properties = response.getItems();
		List<IxteRoUserInfoImpl> userInfos = new ArrayList<>(properties.size());
		IxteRoUserInfoImpl userInfo = null;
		for (SparsePropertyData property : properties) {
			userInfo = IxteRoUserInfoImpl.fromProperties(property);
			userInfos.add(userInfo);
		}
		if (userInfos.size() > 0) {
			//保存用户信息列表
			UserInfoHelper.saveUserInfos(userInfos);
		}
		// 保存用户信息版本
		AuthSession.setUserVersion(response.getVersion());
	}
	
}
